package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L19: a scheduled live's page (LivePreviewDetail, as the list and IM open it), with its cover; its
 * manager deletes it from the page's menu.
 * L15: a live open for relay offers the relay page (转播) from its page.
 * L2: its manager starts the scheduled live from its page; the live plays.
 */
public class LivePreviewDetailTest extends LiveTest {

    private LivePreviewDetail preview;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Intent open = scheduleLive(tomorrow);
        bindDocService();
        preview = Robolectric.buildActivity(LivePreviewDetail.class, open).setup().get();
        final View loading = preview.findViewById(R.id.layout_loading);
        await(() -> loading.getVisibility() != View.VISIBLE);
    }

    @Test
    public void managerStartsTheScheduledLive() throws Exception {
        // Just created (as the form opens the page), the page offers 开始直播 in its menu: its own
        // start button shows only on a page opened from a list.
        tap(preview.findViewById(R.id.right_button));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(1004));

        await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent streaming = shadowOf(preview).getNextStartedActivity();
        assertEquals(StreamingDetailActivity.class.getName(),
                streaming.getComponent().getClassName());
        int liveId = liveOf(streaming).id;
        assertEquals(liveId, new JSONObject(streaming.getStringExtra("streamJson")).getInt("liveId"));
        assertEquals(1, groupLives().get(0).liveState);
    }

    @Test
    public void liveOpenForRelayOpensTheRelayPage() throws Exception {
        // A scheduled live the group opened for relay with one of its rules (on another phone).
        String token = Store.userByName("13800000001").token;
        String rule = backend("PUT", "api/w/relay", "circleId=" + GROUP_ID + "&name=公益转播"
                + "&viewAuth=1&contentAuth=1&expireTime=30&token=" + token)
                .getJSONObject("result").getString("ruleId");
        int liveId = backend("PUT", "api/app/w/live", "bizId=" + GROUP_ID + "&liveTitle=公开课"
                + "&liveState=2&liveType=1&openRelay=1&openRelayRuleIds=" + rule + "&startTime="
                + (System.currentTimeMillis() + 86400000L) + "&token=" + token)
                .getJSONObject("result").getInt("liveId");
        // As LivePreviewDetail.start opens it from a list.
        final LivePreviewDetail open = Robolectric.buildActivity(LivePreviewDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePreviewDetail.class)
                        .putExtra("extra_circle_id", GROUP_ID).putExtra("extra_id", liveId))
                .setup().get();
        final View loading = open.findViewById(R.id.layout_loading);
        await(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_relay).getVisibility());

        tap(open.findViewById(R.id.btn_relay));
        Intent web = shadowOf(open).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("extra_url").endsWith("/relay/rule?userId="
                + UserUtil.getId() + "&circleId=" + GROUP_ID + "&liveId=" + liveId));
    }

    /** L2 with a cover: the page shows the uploaded cover at the detail size. */
    @Test
    public void theCoverPickedOnTheFormShowsOnThePage() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Intent open = scheduleLive(tomorrow, true);
        String pic = picOf(open.getIntExtra("extra_id", 0));
        assertTrue(pic.startsWith("https://"));
        final LivePreviewDetail page = Robolectric.buildActivity(LivePreviewDetail.class, open)
                .setup().get();
        final String sized = pic + "_r1080x608";
        await(() -> showsPicture(page.getWindow().getDecorView(), sized));
    }

    @Test
    public void managerDeletesTheLiveFromItsPage() throws Exception {
        int before = groupLives().size();
        tap(preview.findViewById(R.id.right_button));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(1003));
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));

        await(preview::isFinishing);
        assertEquals(before - 1, groupLives().size());
    }
}
