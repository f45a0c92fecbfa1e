package com.teldetor.businesscard.home.ui;

import android.os.Looper;

import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
}
