package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A8: bind WeChat to my account from BindAccount; the WeChat stand-in is not installed, so the
 * bind stops at the notice. The bound number row leads to A7.
 */
public class BindAccountTest extends AppTest {

    private BindAccount mBind;

    @Before
    public void logInAndOpen() throws Exception {
        logIn("13800000001");
        mBind = Robolectric.buildActivity(BindAccount.class).setup().get();
    }

    @Test
    public void weChatWithoutWeChatShowsNotice() {
        // the seeded account's WeChat nickname
        assertEquals("明", ((TextView) mBind.findViewById(R.id.tv_we_chat)).getText().toString());
        tap(mBind.findViewById(R.id.rl_we_chat));

        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title);
        assertEquals("你没有安装微信，不能使用微信登录，你可以直接使用手机号注册登录掌门", title.getText().toString());
        assertNull(shadowOf(mBind).getNextStartedActivity());
    }

    @Test
    public void boundNumberShownAndOpensChange() {
        assertEquals("13800000001", ((TextView) mBind.findViewById(R.id.tv_phone_number)).getText().toString());
        tap(mBind.findViewById(R.id.rl_phone_number));

        Intent next = shadowOf(mBind).getNextStartedActivity();
        assertEquals(AlterPhoneNumber.class.getName(), next.getComponent().getClassName());
    }
}
