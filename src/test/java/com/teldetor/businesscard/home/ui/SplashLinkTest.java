/*
 * Opens Splash with an ACTION_VIEW intent on a shared link whose query carries circleId,
 * followerId, shareId or liveId, and checks which screen it starts. It extends LiveTest to use
 * logInWithGroup, scheduleLive and GROUP_ID. A group link starts the group at once; live links and
 * a link without circleId start only after an answer, so those tests wait for a queued start.
 * Logged out, Splash shows its own login button and starts nothing.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.net.Uri;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * S2: a shared link opens the app at Splash (as MagicWindow's landing page hands it on): a group
 * link opens the group's detail, a live link the live's screen by its state; logged out, the login
 * landing page.
 */
public class SplashLinkTest extends LiveTest {

    /**
     * query is appended after the fixed mw_mlink_k parameter; setup runs the whole start-up, so a
     * start made at once is already queued on return.
     */
    private static Splash open(String query) {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://m.example/mlink?mw_mlink_k=openZmCircleHomeMlink&" + query));
        return Robolectric.buildActivity(Splash.class, link).setup().get();
    }

    @Test
    public void groupLinkOpensTheGroup() throws Exception {
        logInWithGroup();
        // followerId goes to extra_follower and shareId to parentId, as the asserts below check.
        Splash splash = open("circleId=900001&followerId=10001&shareId=7");

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900001", next.getStringExtra("extra_id"));
        assertEquals("10001", next.getStringExtra("extra_follower"));
        assertEquals("7", next.getStringExtra("parentId"));
    }

    @Test
    public void liveLinkOpensAScheduledLiveAsPreview() throws Exception {
        logInWithGroup();
        // A live scheduled a day ahead has not begun, so the link opens its preview.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // scheduleLive returns an intent; the new live's id is read from its extra_id, with 0 if
        // absent.
        int liveId = scheduleLive(tomorrow).getIntExtra("extra_id", 0);

        final Splash splash = open("circleId=" + GROUP_ID + "&liveId=" + liveId);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LivePreviewDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(liveId, next.getIntExtra("extra_id", 0));
    }

    @Test
    public void linkToAnUnknownLiveStillOpensTheLiveDetail() throws Exception {
        logInWithGroup();
        // No live has the id 424242, yet Splash still opens the live detail screen.
        final Splash splash = open("circleId=" + GROUP_ID + "&liveId=424242");
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LiveDetailActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkWithoutGroupOpensHome() throws Exception {
        logInWithGroup();
        // Without circleId the link opens home_v2's HomeActivity after the answer.
        final Splash splash = open("followerId=10001");
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(com.teldetor.businesscard.home_v2.ui.HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutLinkShowsLoginLanding() {
        // Signed out first, so the link must not open the group.
        UserUtil.logout();
        Splash splash = open("circleId=900001");
        assertFalse(UserUtil.isLogin());
        assertNotNull(splash.findViewById(R.id.btn_login));
        // Splash starts nothing and stays on its own login landing.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
