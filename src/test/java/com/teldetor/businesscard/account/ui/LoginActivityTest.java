/*
 * Checks both ways into the app from LoginActivity with no earlier session: the mobile and
 * password form signs in and starts HomeActivity, and the WeChat button shows a notice dialog and
 * starts nothing.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home_v2.ui.HomeActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A1: log in with mobile and password.
 */
public class LoginActivityTest extends AppTest {

    @Test
    public void mobileAndPasswordLogInAndOpenHome() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        tap(login.findViewById(R.id.login_btn));

        // The start of the next page follows the backend's login answer, so the test waits for it;
        // peeking leaves the start queued for the assertions below.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Checked once the next page has been requested, so it reflects the finished sign-in.
        assertTrue(UserUtil.isLogin());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A2: WeChat login; the WeChat stand-in is not installed, so a notice is shown and nothing is
     * sent.
     */
    @Test
    public void weChatLoginWithoutWeChatShowsNotice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_we_chat_login));

        // The notice is identified by its dialog title, and the check below confirms that no page
        // was started.
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title);
        assertEquals("你没有安装微信，不能使用微信登录，你可以直接使用手机号注册登录掌门", title.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
