/*
 * Walks the forgotten-password path. LoginActivity's forget link starts ResetPasswordOne, which
 * asks Store for a code, checks the typed code and starts RegisterNextSecond with type 2. Saving
 * there starts LoginActivity with the number as the mobile extra and leaves md5Lower of the new
 * password in Store. The other tests check that a wrong code and an unregistered number both stop
 * on the first step.
 */
package com.teldetor.businesscard.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teldetor.base.util.MD5;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A4: reset a forgotten password through ResetPasswordOne and RegisterNextSecond (type 2), back to
 * LoginActivity with the number filled in.
 */
public class ResetPasswordOneTest extends AppTest {

    /**
     * An account the backend already holds; the first test changes its password.
     */
    private static final String MOBILE = "13800000001";

    @Test
    public void mobileCodeAndNewPasswordResetAndOpenLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvforgetpassword));
        // The forget link starts the next screen at once, so nothing is awaited here.
        Intent toReset = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordOne.class.getName(), toReset.getComponent().getClassName());

        ResetPasswordOne reset = Robolectric.buildActivity(ResetPasswordOne.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.et_phonenum)).setText(MOBILE);
        tap(reset.findViewById(R.id.btn_getcode));
        // Sending the code is asynchronous; Store records the captcha when it is sent, and the
        // test then types that value in.
        await(() -> Store.sentCaptcha(MOBILE) != null);
        ((EditText) reset.findViewById(R.id.et_code)).setText(Store.sentCaptcha(MOBILE));
        tap(reset.findViewById(R.id.btn_commit));

        Intent toPassword = nextStarted(reset);
        assertEquals(RegisterNextSecond.class.getName(), toPassword.getComponent().getClassName());
        // type 2 marks the password step as a reset, where registration passes 1.
        assertEquals(2, toPassword.getIntExtra("type", 0));
        RegisterNextSecond second = Robolectric.buildActivity(RegisterNextSecond.class, toPassword)
                .setup().get();
        ((EditText) second.findViewById(R.id.etPassword1)).setText("654321");
        ((EditText) second.findViewById(R.id.etPassword2)).setText("654321");
        tap(second.findViewById(R.id.title_right));

        Intent toLogin = nextStarted(second);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(MOBILE, toLogin.getStringExtra("mobile"));
        // A reset ends on the login screen with a toast instead of logging in.
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5Lower("654321"), Store.userByName(MOBILE).password);
    }

    @Test
    public void wrongCodeStaysOnFirstStep() throws Exception {
        ResetPasswordOne reset = Robolectric.buildActivity(ResetPasswordOne.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_phonenum)).setText(MOBILE);
        ((EditText) reset.findViewById(R.id.et_code)).setText("000000");
        tap(reset.findViewById(R.id.btn_commit));

        await(() -> ShadowToast.showedToast("验证码不正确，请重新输入"));
        // After a wrong code, nothing was started.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void unregisteredNumberGetsNoCode() throws Exception {
        ResetPasswordOne reset = Robolectric.buildActivity(ResetPasswordOne.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_phonenum)).setText("13900000020");
        tap(reset.findViewById(R.id.btn_getcode));

        await(() -> ShadowToast.showedToast("该手机号未注册"));
        // For an unknown number Store records no captcha at all.
        assertNull(Store.sentCaptcha("13900000020"));
    }

    /**
     * Takes the first started activity whatever it is, unlike the registration test's helper,
     * which skips non-matching ones.
     */
    private static Intent nextStarted(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
