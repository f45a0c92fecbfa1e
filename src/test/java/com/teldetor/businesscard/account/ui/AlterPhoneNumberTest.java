package com.teldetor.businesscard.account.ui;

import android.widget.EditText;

import com.teldetor.businesscard.common.utils.UserUtil;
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

/**
 * A7: change the bound mobile number with a code sent to the new one.
 */
public class AlterPhoneNumberTest extends AppTest {

    /** The account's number now: the backend keeps what an earlier test of this class changed. */
    private static String sMobile = "13800000001";

    @Before
    public void logIn() throws Exception {
        // home opens once the sign-in has refreshed the user's card, which would write the old number back
        logIn(sMobile);
    }

    @Test
    public void newNumberAndCodeChangeTheNumber() throws Exception {
        String id = UserUtil.getId();
        AlterPhoneNumber alter = Robolectric.buildActivity(AlterPhoneNumber.class).setup().get();
        ((EditText) alter.findViewById(R.id.et_phone_number)).setText("13900000031");
        tap(alter.findViewById(R.id.tv_get_authcode));
        await(() -> ShadowToast.showedToast("验证码已发送"));
        ((EditText) alter.findViewById(R.id.et_auth_code)).setText(Store.sentCaptcha("13900000031"));
        tap(alter.findViewById(R.id.right_button));

        await(alter::isFinishing);
        sMobile = "13900000031";
        assertEquals(id, Store.userByName("13900000031").id);
        assertEquals("13900000031", UserUtil.getUser().phone);
    }

    @Test
    public void wrongCodeKeepsTheNumber() throws Exception {
        AlterPhoneNumber alter = Robolectric.buildActivity(AlterPhoneNumber.class).setup().get();
        ((EditText) alter.findViewById(R.id.et_phone_number)).setText("13900000032");
        ((EditText) alter.findViewById(R.id.et_auth_code)).setText("000000");
        tap(alter.findViewById(R.id.right_button));

        await(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(alter.isFinishing());
        assertNull(Store.userByName("13900000032"));
    }
}
