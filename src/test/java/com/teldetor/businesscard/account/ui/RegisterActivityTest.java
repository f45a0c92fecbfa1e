/*
 * Drives the registration path by building each screen from the Intent the previous screen
 * started, because Robolectric records started activities instead of launching them. A new number
 * goes from RegisterActivity through a confirmation dialog to RegisterNextOne, which has the code
 * prefilled, then to RegisterNextSecond and finally to HomeActivity. The test then checks that
 * Store holds the password's lowercase MD5. Other tests cover a known number being sent to
 * LoginActivity, a blank number, a wrong code and the password rules. The screens answer
 * asynchronously, so every step waits through AppTest.await.
 */
package com.teldetor.businesscard.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home_v2.ui.HomeActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A3: register with mobile, SMS code and password, through RegisterActivity, RegisterNextOne and
 * RegisterNextSecond, to Home.
 */
public class RegisterActivityTest extends AppTest {

    @Test
    public void mobileCodeAndPasswordRegisterAndOpenHome() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are looked up.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.user_name_et)).setText("13900000017");
        // Submitting does not move on directly: it opens a dialog that must be confirmed first.
        tap(register.findViewById(R.id.title_right));
        clickDialogRight(register);

        // Other activities started before RegisterNextOne are dropped by nextStarted rather than
        // failing the check.
        Intent toCode = nextStarted(register, RegisterNextOne.class);
        assertEquals("13900000017", toCode.getStringExtra("mobile"));
        RegisterNextOne one = Robolectric.buildActivity(RegisterNextOne.class, toCode).setup().get();
        EditText code = (EditText) one.findViewById(R.id.code_et);
        // The code field already holds exactly the captcha Store recorded as sent to this number,
        // so the test types nothing here.
        assertEquals(Store.sentCaptcha("13900000017"), code.getText().toString());
        tap(one.findViewById(R.id.next));

        Intent toPassword = nextStarted(one, RegisterNextSecond.class);
        RegisterNextSecond second = Robolectric.buildActivity(RegisterNextSecond.class, toPassword)
                .setup().get();
        ((EditText) second.findViewById(R.id.etPassword1)).setText("abc123");
        ((EditText) second.findViewById(R.id.etPassword2)).setText("abc123");
        tap(second.findViewById(R.id.title_right));

        // Registration logs the user in asynchronously, so the test waits for the login before it
        // looks for the HomeActivity start.
        await(UserUtil::isLogin);
        nextStarted(second, HomeActivity.class);
        // Store keeps md5Lower of the plain password, never the plain text.
        assertEquals(MD5.md5Lower("abc123"), Store.userByName("13900000017").password);
    }

    @Test
    public void registeredMobileOffersLogin() throws Exception {
        // 13800000001 is a number the backend already has, so the same confirmation leads to
        // LoginActivity with the number passed along, and RegisterActivity finishes.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.user_name_et)).setText("13800000001");
        tap(register.findViewById(R.id.title_right));
        clickDialogRight(register);

        Intent toLogin = nextStarted(register, LoginActivity.class);
        assertEquals("13800000001", toLogin.getStringExtra("mobile"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void blankMobileIsNotSent() throws Exception {
        // A single space counts as no number: a toast is shown and no confirmation dialog opens.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.user_name_et)).setText(" ");
        tap(register.findViewById(R.id.title_right));

        assertTrue(ShadowToast.showedToast("请输入手机号"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongCodeStaysOnCodeStep() throws Exception {
        // The code step needs only the mobile extra, so it is built directly, without the first
        // screen.
        Intent toCode = new Intent().putExtra("mobile", "13900000018");
        RegisterNextOne one = Robolectric.buildActivity(RegisterNextOne.class, toCode).setup().get();
        ((EditText) one.findViewById(R.id.code_et)).setText("000000");
        tap(one.findViewById(R.id.next));

        // A wrong code is answered with a dialog; once it shows, no next screen was started and no
        // account exists.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(one).getNextStartedActivity());
        assertNull(Store.userByName("13900000018"));
    }

    @Test
    public void passwordsMustMatchAndHaveSixToSixteenCharacters() throws Exception {
        // type 1 with mobile and captcha is what the password step gets during registration; the
        // reset flow passes type 2.
        Intent toPassword = new Intent().putExtra("type", 1).putExtra("mobile", "13900000019")
                .putExtra("captcha", "123456");
        RegisterNextSecond second = Robolectric.buildActivity(RegisterNextSecond.class, toPassword)
                .setup().get();
        EditText password1 = (EditText) second.findViewById(R.id.etPassword1);
        EditText password2 = (EditText) second.findViewById(R.id.etPassword2);
        password1.setText("abc123");
        // The mismatch is reported even though both passwords have a valid length of 6.
        password2.setText("abc124");
        tap(second.findViewById(R.id.title_right));
        assertEquals("两次填写的密码不一致", ShadowToast.getTextOfLatestToast());

        // "abc12" has 5 characters, one below the lower bound of 6.
        password1.setText("abc12");
        password2.setText("abc12");
        tap(second.findViewById(R.id.title_right));
        assertEquals("密码必须是6-16位字符组成", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt creates the account.
        assertNull(Store.userByName("13900000019"));
    }

    private static void clickDialogRight(Activity activity) throws Exception {
        // The dialog may appear only after an asynchronous answer, so the helper polls until it is
        // showing before pressing its right button.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.confirm_dialog_right));
    }

    /**
     * Polls the activity's started queue. peek leaves the head in place; if the head is some other
     * activity, getNextStartedActivity pops it and polling goes on. For example, if X and then
     * RegisterNextOne were started, X is discarded and the RegisterNextOne Intent is returned.
     */
    private static Intent nextStarted(Activity from, Class<?> to) throws Exception {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && !to.getName().equals(next.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Pops the matched Intent, so later checks see only what was started after it.
        return shadowOf(from).getNextStartedActivity();
    }
}
