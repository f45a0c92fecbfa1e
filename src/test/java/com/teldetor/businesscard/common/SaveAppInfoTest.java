/*
 * Checks that a login leads, in the background, to the token expiry, wallet and agent values
 * landing in preferences. It also checks that a wake-up with little token time left renews the
 * token rather than signing the user out. Both tests log in through AppTest and compare against
 * the fake server's user record from Store. They poll with await, because every write here happens
 * asynchronously.
 */
package com.teldetor.businesscard.common;

import android.content.Context;

import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * S6: after login, DataBuilder syncs the account extras in the background (wake-up, wallet,
 * agent) into the prefs the other screens read.
 */
public class SaveAppInfoTest extends AppTest {

    @Test
    public void loginSyncsWakeUpWalletAndAgent() throws Exception {
        logIn("13800000001");

        Context app = RuntimeEnvironment.getApplication();
        Store.User user = Store.userByName("13800000001");
        // All three conditions are waited on together because the syncs can finish in any order,
        // and asserting once only one had landed would race the others.
        await(() -> PreferencesUtils.getLong(app, "token_expire") > 0
                && PreferencesUtils.getBoolean(app, "my_center_is_agent_owner")
                && PreferencesUtils.getString(app, "mycenter_wallet_url") != null);
        assertEquals(user.tokenExpire, PreferencesUtils.getLong(app, "token_expire"));
        assertFalse(PreferencesUtils.getBoolean(app, "boss_limit_publish"));
        assertEquals("https://m.example/spa/wallet/", PreferencesUtils.getString(app, "mycenter_wallet_url"));
        // walletState 2: the wallet entry is off
        assertFalse(PreferencesUtils.getBoolean(app, "mycenter_wallet", true));
        assertEquals("示例代理", PreferencesUtils.getString(app, "my_center_agent_owner_name"));
        assertTrue(user.token != null);
    }

    @Test
    public void aTokenAboutToExpireIsRenewed() throws Exception {
        logIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        Store.User user = Store.userByName("13800000001");
        await(() -> PreferencesUtils.getLong(app, "token_expire") > 0);
        // Lets every reply from the login sync finish before the server's expiry is changed below,
        // so nothing still in flight can write over it.
        awaitAnswers();

        // an hour left: the next wake-up renews the token instead of signing out
        long soon = System.currentTimeMillis() + 60 * 60 * 1000;
        user.tokenExpire = soon;
        SaveAppInfo.getInstance().wakeUp();
        // Stops waiting on either outcome, a later server expiry (renewed) or a logout. The test
        // therefore ends promptly either way, and the assertions below decide which one happened.
        await(() -> user.tokenExpire > soon || !UserUtil.isLogin());
        awaitAnswers();
        assertTrue(UserUtil.isLogin());
        assertEquals(user.token, UserUtil.getToken());
    }
}
