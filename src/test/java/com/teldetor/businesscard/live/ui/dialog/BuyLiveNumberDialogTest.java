/*
 * Two tests show BuyLiveNumberDialog for GROUP_ID in a bare FragmentActivity, run the main looper
 * so its view exists, and tap one of its two buttons. The buy button must start OutWeb with a URL
 * that names the group and the current user and with sharing turned off. The next button must
 * remove the dialog and start nothing. Only the first test logs in, because its expected URL is
 * built from UserUtil.getId().
 */
package com.teldetor.businesscard.live.ui.dialog;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L22: the live-code dialog opens the purchase page of the group for the signed-in user.
 */
public class BuyLiveNumberDialogTest extends LiveTest {

    @Test
    public void buyOpensThePurchasePageOfTheGroup() throws Exception {
        logInWithGroup();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BuyLiveNumberDialog dialog = BuyLiveNumberDialog.newInstance(GROUP_ID);
        dialog.show(host.getSupportFragmentManager(), null);
        // Running the main looper completes the fragment transaction queued by show(), so
        // getView() is no longer null.
        shadowOf(Looper.getMainLooper()).idle();

        tap(dialog.getView().findViewById(R.id.tv_goto_livenumber));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("extra_url");
        // The URL is also the assertion message, so a failure prints it; contains() checks only
        // the page-and-query part.
        assertTrue(url, url.contains("liveCodeList.html?circleId=" + GROUP_ID + "&userId="
                + UserUtil.getId()));
        // The default of true makes a missing extra fail as well, so the extra must be present and
        // false.
        assertFalse(web.getBooleanExtra("isshowshare", true));
    }

    @Test
    public void nextOnlyClosesTheDialog() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BuyLiveNumberDialog dialog = BuyLiveNumberDialog.newInstance(GROUP_ID);
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        tap(dialog.getView().findViewById(R.id.tv_next));
        // A second idle lets the dismissal finish before isAdded() is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
