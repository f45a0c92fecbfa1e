/*
 * Each test first logs in through LoginActivity with MOBILE and the current password, then opens
 * SettingPassword, which shows the logged-in number. A code is requested from Store and a new
 * password is submitted; success starts Splash, shows a toast and logs the user out. The static
 * sPassword carries the password from one test to the next, because the backend keeps the change.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.widget.EditText;

import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home.ui.Splash;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A5: set or change my password with a code sent to my number; the app then logs out.
 */
public class SettingPasswordTest extends AppTest {

    private static final String MOBILE = "13800000001";
    /** The account's password now: the backend keeps what an earlier test of this class set. */
    private static String sPassword = "123456";

    /**
     * Logging in with sPassword works whether or not the changing test ran earlier; JUnit fixes no
     * order between tests.
     */
    @Before
    public void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.password_et)).setText(sPassword);
        tap(login.findViewById(R.id.login_btn));
        // Login has finished once the next screen is started; popping it leaves the login's queue
        // empty.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void codeAndNewPasswordSetAndLogOut() throws Exception {
        SettingPassword setting = Robolectric.buildActivity(SettingPassword.class).setup().get();
        EditText phone = (EditText) setting.findViewById(R.id.et_phone_number);
        // The number is filled in from the logged-in user, not typed.
        assertEquals(MOBILE, phone.getText().toString());
        tap(setting.findViewById(R.id.tv_get_authcode));
        // The code is sent asynchronously, so the test waits for the success toast before reading
        // the code from Store.
        await(() -> ShadowToast.showedToast("验证码发送成功"));
        ((EditText) setting.findViewById(R.id.et_auth_code)).setText(Store.sentCaptcha(MOBILE));
        ((EditText) setting.findViewById(R.id.et_password)).setText("112233");
        tap(setting.findViewById(R.id.right_button));

        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("修改成功,请重新登录。"));
        assertFalse(UserUtil.isLogin());
        assertEquals(MD5.md5Lower("112233"), Store.userByName(MOBILE).password);
        // Records the new password so that later logins in this class still succeed.
        sPassword = "112233";
    }

    @Test
    public void wrongCodeKeepsPassword() throws Exception {
        SettingPassword setting = Robolectric.buildActivity(SettingPassword.class).setup().get();
        ((EditText) setting.findViewById(R.id.et_auth_code)).setText("000000");
        ((EditText) setting.findViewById(R.id.et_password)).setText("112233");
        tap(setting.findViewById(R.id.right_button));

        await(() -> ShadowToast.showedToast("验证码错误"));
        assertNull(shadowOf(setting).getNextStartedActivity());
        // A wrong code neither logs the user out nor starts another screen.
        assertTrue(UserUtil.isLogin());
    }

    @Test
    public void passwordMustHaveSixToTwelveCharacters() throws Exception {
        SettingPassword setting = Robolectric.buildActivity(SettingPassword.class).setup().get();
        ((EditText) setting.findViewById(R.id.et_auth_code)).setText("000000");
        ((EditText) setting.findViewById(R.id.et_password)).setText("1234567890123");
        tap(setting.findViewById(R.id.right_button));

        assertTrue(ShadowToast.showedToast("密码由6-12个字符组成，请重新输入"));
    }
}
