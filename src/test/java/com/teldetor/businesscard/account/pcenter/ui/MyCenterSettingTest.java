/*
 * Drives the settings page, logging in the seeded account and opening a fresh MyCenterSetting
 * before each test. The exit button raises a confirm dialog: its right button signs out and starts
 * Splash, and its left button leaves both the session and the page as they were. Two rows are
 * checked to start the password page and the account-binding page.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;

import com.teldetor.businesscard.account.ui.BindAccount;
import com.teldetor.businesscard.account.ui.SettingPassword;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home.ui.Splash;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A9: log out from the settings; the settings rows that open A5 and A8.
 */
public class MyCenterSettingTest extends AppTest {

    private MyCenterSetting mSetting;

    @Before
    public void logInAndOpen() throws Exception {
        logIn("13800000001");
        mSetting = Robolectric.buildActivity(MyCenterSetting.class).setup().get();
    }

    @Test
    public void confirmedExitLogsOutToSplash() throws Exception {
        // Read before exiting so that the backend check below can still look up the token that was
        // in use.
        final String token = UserUtil.getToken();
        tap(mSetting.findViewById(R.id.mBtnExit));
        // Splash's start and the local logout are checked straight away, but the backend sign-out
        // is awaited because it completes later.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));

        Intent next = shadowOf(mSetting).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertFalse(UserUtil.isLogin());
        // the sign-out reached the backend with the account's token: the old token is refused
        await(() -> Store.userByToken(token) == null);
    }

    @Test
    public void cancelledExitStaysLoggedIn() {
        tap(mSetting.findViewById(R.id.mBtnExit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left));

        // No queued start shows that cancelling leads nowhere.
        assertNull(shadowOf(mSetting).getNextStartedActivity());
        assertTrue(UserUtil.isLogin());
    }

    @Test
    public void rowsOpenPasswordAndBinding() {
        tap(mSetting.findViewById(R.id.mLayoutSZMM));
        assertEquals(SettingPassword.class.getName(),
                shadowOf(mSetting).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call pops one start, so this reads the second tap's target
        // on its own.
        tap(mSetting.findViewById(R.id.mLayoutBDZH));
        assertEquals(BindAccount.class.getName(),
                shadowOf(mSetting).getNextStartedActivity().getComponent().getClassName());
    }
}
