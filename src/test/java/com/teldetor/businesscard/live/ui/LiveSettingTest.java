package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.widget.TextView;

import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * L1: start a video live from a group, with a cover; the new live is in the group's live list.
 * A group's watermark fetched as a live starts is kept for the group.
 * L2: schedule a live for tomorrow from the preview tab.
 * A group without a live account may not start one.
 */
public class LiveSettingTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
    }

    @Test
    public void createVideoLiveStartsStreamingAndListsIt() throws Exception {
        Intent next = startVideoLive(true);
        assertEquals(StreamingDetailActivity.class.getName(), next.getComponent().getClassName());
        LiveBean started = liveOf(next);
        assertEquals(GROUP_NAME + "的星光直播", started.title);
        // the cover is saved to the live once it is created
        await(() -> picOf(started.id).startsWith("https://"));

        List<LiveBean> listed = groupLives();
        assertEquals(started.id, listed.get(0).id);
        assertEquals(GROUP_NAME + "的星光直播", listed.get(0).title);
        assertEquals(GROUP_ID, listed.get(0).bizId);
    }

    /** With no watermark kept for the group, the server's is kept by its id as the live starts. */
    @Test
    public void startingKeepsTheFetchedWatermarkByTheGroupsId() throws Exception {
        new WatermarkDaoImpl().delete(GROUP_ID);
        startVideoLive();
        WatermarkBean kept = new WatermarkDaoImpl().findById(GROUP_ID);
        assertNotNull(kept);
        assertEquals(1, kept.type);
    }

    @Test
    public void scheduleLiveOpensItsPreviewAndListsIt() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 20);
        tomorrow.set(Calendar.MINUTE, 30);
        Intent next = scheduleLive(tomorrow);
        assertEquals(LivePreviewDetail.class.getName(), next.getComponent().getClassName());
        int liveId = next.getIntExtra("extra_id", 0);

        List<LiveBean> listed = groupLives();
        assertEquals(liveId, listed.get(0).id);
        assertTrue(LiveBean.isPreview(listed.get(0).liveState));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(listed.get(0).time);
        assertEquals(20, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void groupWithoutLiveAccountIsAskedToVerify() throws Exception {
        storeGroup("g-live-2");
        Intent start = videoLive().putExtra("extra_id", "g-live-2");
        Robolectric.buildActivity(LiveSetting.class, start).setup();

        // the form's own loading dialog shows first, until the live account's answer comes
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title) != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title);
        assertEquals("认证社群后才能使用该功能", title.getText().toString());
    }
}
