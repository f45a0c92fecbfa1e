package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.widget.EditText;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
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
        login.findViewById(R.id.login_btn).performClick();

        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(UserUtil.isLogin());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
