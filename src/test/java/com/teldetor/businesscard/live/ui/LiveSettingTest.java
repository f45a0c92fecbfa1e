package com.teldetor.businesscard.live.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L1: start a video live from a group; the new live is in the group's live list.
 * L2: schedule a live for tomorrow from the preview tab.
 */
public class LiveSettingTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
    }

    @Test
    public void createVideoLiveStartsStreamingAndListsIt() throws Exception {
        Intent next = startVideoLive();
        assertEquals(StreamingDetailActivity.class.getName(), next.getComponent().getClassName());
        LiveBean started = liveOf(next);
        assertEquals(GROUP_NAME + "的星光直播", started.title);

        List<LiveBean> listed = groupLives();
        assertEquals(started.id, listed.get(0).id);
        assertEquals(GROUP_NAME + "的星光直播", listed.get(0).title);
        assertEquals(GROUP_ID, listed.get(0).bizId);
    }

    @Test
    public void scheduleLiveOpensItsPreviewAndListsIt() throws Exception {
        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, videoLive())
                .setup().get();
        LiveCreate preview = null;
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveCreate && ((LiveCreate) fragment).getType() == 2) {
                preview = (LiveCreate) fragment;
            }
        }
        // The date picker drops a date set within 500 ms of the form's opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        preview.getView().findViewById(R.id.layout_time).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) preview.getView().findViewById(R.id.edit_time)).getText()
                .toString().contains("20:30"));
        preview.getView().findViewById(R.id.text_create).performClick();

        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent next = shadowOf(setting).getNextStartedActivity();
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
}
