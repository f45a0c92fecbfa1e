/*
 * Checks the launcher Splash for a signed-in user, with and without a stored start-page ad.
 * storeAd writes the two preferences Splash reads, the image under startPageAd and the target page
 * under backStartPageAd. The tests advance the main looper's clock just past the wait, 2.1 s with
 * an ad or 1.1 s without, or tap the ad or the skip button, then read the intents Splash started,
 * expecting home_v2's HomeActivity. One test lets home_v2's HomeActivity fetch and store the ad
 * itself and checks the next Splash shows it.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * S3: logged in, the launcher shows the stored start-page ad for 2 s; tapping it opens home and
 * the ad's page, skipping it opens home.
 */
public class SplashAdTest extends AppTest {

    /**
     * Stored as the ad's target page and later compared with the URL handed to OutWeb.
     */
    private static final String AD_URL = "https://m.example/ad/spring.html";

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    /** What the home page stores from the ad answer (the older home.ui.HomeActivity). */
    private static void storeAd() {
        // An image under startPageAd makes Splash show the ad view, as the first test asserts.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "startPageAd",
                "https://m.example/ad/spring.png");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "backStartPageAd", AD_URL);
    }

    @Test
    public void adShownThenHomeAfterTwoSeconds() {
        storeAd();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.image_adv).getVisibility());
        // Straight after setup nothing has started: the ad holds Splash open.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 2100 ms is just past the 2 s the ad stays up, so exactly one start to home is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(com.teldetor.businesscard.home_v2.ui.HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The v2 home stores the start-page ad of the ad answer, which the next launch shows. */
    @Test
    public void theSecondHomeStoresTheAdTheNextLaunchShows() throws Exception {
        // Only built; the wait below lets its ad request answer and store the preferences.
        Robolectric.buildActivity(com.teldetor.businesscard.home_v2.ui.HomeActivity.class).setup();
        await(() -> PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "startPageAd") != null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.image_adv).getVisibility());
        // The target page comes from the ad answer home_v2 received.
        assertEquals("https://m.example/spa/h5-activity/#/ad/start",
                PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "backStartPageAd"));
    }

    @Test
    public void skipOpensHome() {
        storeAd();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Skip needs no timer to pass; the idle runs the posted start of home.
        tap(splash.findViewById(R.id.tv_close));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(com.teldetor.businesscard.home_v2.ui.HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOpensAdPageOverHome() {
        storeAd();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A tap queues two starts, the home screen and the ad page.
        tap(splash.findViewById(R.id.image_adv));
        shadowOf(Looper.getMainLooper()).idle();

        // the latest start (on top) comes first
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        // The key comes from OutWeb's constant, so it matches what OutWeb reads.
        assertEquals(AD_URL, web.getStringExtra(OutWeb.extra_url));
        assertEquals(com.teldetor.businesscard.home_v2.ui.HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAdHomeAfterOneSecond() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With no stored ad the image stays gone, and 1100 ms is just past the shorter 1 s wait
        // before home starts.
        assertEquals(View.GONE, splash.findViewById(R.id.image_adv).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(com.teldetor.businesscard.home_v2.ui.HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
