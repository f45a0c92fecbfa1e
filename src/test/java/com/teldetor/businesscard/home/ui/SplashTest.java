package com.teldetor.businesscard.home.ui;

import android.os.Looper;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * S1: the app starts (App.onCreate runs all of its set-up) and the launcher, with no stored login,
 * lands on the login landing page.
 */
public class SplashTest extends AppTest {

    @Test
    public void withoutLoginLandsOnLoginLanding() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(splash.isFinishing());
        assertNotNull(splash.findViewById(R.id.btn_login));
        assertNotNull(splash.findViewById(R.id.layout_login_wechat));
    }

    /**
     * A2 from the landing page: the WeChat stand-in is not installed, so only a notice shows.
     */
    @Test
    public void weChatLoginWithoutWeChatShowsNotice() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        tap(splash.findViewById(R.id.layout_login_wechat));

        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title);
        assertEquals("你没有安装微信，不能使用微信登录，你可以直接使用手机号注册登录掌门", title.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
