package com.teldetor.businesscard.home.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * P10: customer service and the assistant from the Mine tab. The Qiyu stand-in reports its
 * service unavailable, so no chat opens, my user info is not handed to it, and no unread count
 * reaches the badges.
 */
public class MineCustomerServiceTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void serviceRowsOpenNoChatWhileQiyuIsUnavailable() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.layout_tabs)).getChildAt(4));
        await(() -> shown(home) instanceof MineFragment);
        View mine = shown(home).getView();
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }

        tap(mine.findViewById(R.id.layout_customer_service));
        shadowOf(Looper.getMainLooper()).idle();
        tap(mine.findViewById(R.id.layout_self_assist));
        // the user info is retried every 1.5 s while the service stays unavailable
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "qiyu_userid"));
    }

    /** The one fragment of Home's content that is added and not hidden. */
    private static Fragment shown(HomeActivity home) {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.content) {
                visible = f;
            }
        }
        return visible;
    }
}
