/*
 * Exercises binding a mobile number and a login password to the signed-in account in
 * BindPhoneNumberActivity, with the backend in Store. open starts the page with an extra_type that
 * picks its mode: type 1 shows the plain bind button, and type 3 shows the bind-and-complete-info
 * button. bindNumber fills in the number, asks for a code, waits for the code field to fill, sets
 * the password and taps the chosen button. It then records the new number in sMobile, because the
 * backend keeps the binding and later tests must log in with it.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A6: bind a mobile number (with a login password) to my account.
 */
public class BindPhoneNumberActivityTest extends AppTest {

    /** The account's number now: the backend keeps what an earlier test of this class bound. */
    private static String sMobile = "13800000001";

    @Before
    public void logIn() throws Exception {
        // Logs in with the number the last successful bind left, because the backend account now
        // answers to that number.
        logIn(sMobile);
    }

    @Test
    public void numberCodeAndPasswordBind() throws Exception {
        BindPhoneNumberActivity bind = open(1);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.btn_bind).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.btn_next_complete_info).getVisibility());
        bindNumber(bind, "13900000021", R.id.btn_bind);

        await(bind::isFinishing);
        // In mode 1 the page only finishes; no next page is started.
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertEquals("13900000021", UserUtil.getUser().username);
        // The backend holds the lower-case MD5 of the typed password, so the expected value is
        // hashed the same way.
        assertEquals(MD5.md5Lower("123456"), Store.userByName("13900000021").password);
    }

    @Test
    public void bindAndCompleteInfoOpensCardEditor() throws Exception {
        BindPhoneNumberActivity bind = open(3);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.btn_next_complete_info).getVisibility());
        bindNumber(bind, "13900000022", R.id.btn_next_complete_info);

        await(bind::isFinishing);
        Intent next = shadowOf(bind).getNextStartedActivity();
        // In mode 3 the page finishes and opens the card editor.
        assertEquals(MyCenterMPEdit.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredNumberGetsNoCode() throws Exception {
        BindPhoneNumberActivity bind = open(1);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText(sMobile);
        // The account's own number is already registered, so asking for a code is refused with a
        // toast and no code is recorded.
        tap(bind.findViewById(R.id.tv_get_authcode));

        await(() -> ShadowToast.showedToast("该手机号已经注册"));
        assertNull(Store.sentCaptcha(sMobile));
    }

    @Test
    public void blankPasswordIsNotSent() throws Exception {
        BindPhoneNumberActivity bind = open(1);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13900000023");
        ((EditText) bind.findViewById(R.id.et_auth_code)).setText("123456");
        // The number and code are filled in but the password is not, so the check must stop the
        // bind before any request is made.
        tap(bind.findViewById(R.id.btn_bind));

        assertTrue(ShadowToast.showedToast("请输入密码"));
        assertFalse(bind.isFinishing());
    }

    private static BindPhoneNumberActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class)
                .putExtra("extra_type", type);
        return Robolectric.buildActivity(BindPhoneNumberActivity.class, intent).setup().get();
    }

    private static void bindNumber(BindPhoneNumberActivity bind, String mobile, int button)
            throws Exception {
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText(mobile);
        tap(bind.findViewById(R.id.tv_get_authcode));
        EditText code = (EditText) bind.findViewById(R.id.et_auth_code);
        // A non-empty code field means the code has come back and been put in the field, so the
        // test does not type it.
        await(() -> code.getText().length() > 0);
        ((EditText) bind.findViewById(R.id.et_password)).setText("123456");
        tap(bind.findViewById(button));
        // sMobile changes only once the backend holds the number; if the bind fails, the await
        // throws and later logins keep the old number.
        await(() -> Store.userByName(mobile) != null);
        sMobile = mobile;
    }
}
