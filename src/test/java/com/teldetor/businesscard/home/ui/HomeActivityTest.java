/*
 * Covers Home's tab shell after login, in five parts: 1. Tab switching. 2. Binding the audio
 * service and releasing it on destroy. 3. The popup ad shown once, with the splash ad URLs kept in
 * preferences. 4. The discovery rows, including the scan row that needs the camera permission. 5.
 * The Mine page's card and rows. Each test builds its own HomeActivity with Robolectric. Startup
 * intents are drained first so they are not taken for a row's result. After each tap the main
 * looper is idled and the next started intent is read. shown() also asserts that only one content
 * fragment is visible at a time.
 */
package com.teldetor.businesscard.home.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.account.pcenter.ui.MyCenterSetting;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.service.AudioPlayerServiceV2;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1: the main tab shell after login.
 */
public class HomeActivityTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        // Fails early if the login helper left no logged-in user, so later failures are not blamed
        // on Home.
        assertTrue(UserUtil.isLogin());
    }

    @Test
    public void tabsSwitchBetweenLiveChatsDiscoveryAndMine() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> true);
        assertTrue(shown(home) instanceof HomeLiveFragment);

        ViewGroup tabs = home.findViewById(R.id.layout_tabs);
        // Tabs are picked by child index in layout_tabs: 3 is discovery, 4 is mine and 1 is chats,
        // as the fragments awaited after each tap show.
        tap(tabs.getChildAt(3));
        await(() -> shown(home) instanceof DiscoveryFragment);
        assertTrue(tabs.getChildAt(3).isSelected());
        tap(tabs.getChildAt(4));
        await(() -> shown(home) instanceof MineFragment);
        tap(tabs.getChildAt(1));
        await(() -> shown(home) instanceof HomeSessionListFragment);
        // Selection follows the tapped tab, so mine is no longer selected once chats has been
        // tapped.
        assertFalse(tabs.getChildAt(4).isSelected());
    }

    /** The audio bar binds the audio service; a destroyed home lets the binding go. */
    @Test
    public void destroyedHomeUnbindsTheAudioService() throws Exception {
        // The system runs the audio service the bar binds.
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric hands back this service's binder when something binds with an intent for
        // AudioPlayerServiceV2, so the binding can be counted below.
        AudioPlayerServiceV2 service = Robolectric.buildService(AudioPlayerServiceV2.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, AudioPlayerServiceV2.class),
                new ComponentName(app, AudioPlayerServiceV2.class), service.onBind(null));
        ActivityController<HomeActivity> opened = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = opened.get();
        MediaBean audio = new MediaBean();
        audio.liveBean = new LiveBean();
        audio.liveBean.title = "晨读";
        // The media item carries a live with a title. Idling runs the receiver, after which Home
        // holds exactly one service connection.
        home.sendBroadcast(new Intent(HomeActivity.ACTION_BIND_AUDIO).putExtra("extra_model", audio));
        shadowOf(Looper.getMainLooper()).idle();
        // One connection while Home lives; after destroy the count must drop to zero, which fails
        // if destroying Home no longer unbinds.
        assertEquals(1, shadowOf(home.getApplication()).getBoundServiceConnections().size());
        opened.pause().stop().destroy();
        assertEquals(0, shadowOf(home.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void popupAdShowsOnceAndSplashAdIsKept() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The ad dialog is told apart from other dialogs by containing image_home_adv.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image_home_adv) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("https://gcs.cardapp.example/api/upload/files/ad/start.png",
                PreferencesUtils.getString(home, "startPageAd"));
        assertEquals("https://m.example/spa/h5-activity/#/ad/start",
                PreferencesUtils.getString(home, "backStartPageAd"));
        // Showing the ad records a display time; a non-empty value shows it was written.
        assertNotEquals("", PreferencesUtils.getString(home, "advLastDisplayTime", ""));
        tap(ad.findViewById(R.id.image_adv_close));
        assertFalse(ad.isShowing());

        // Within the 24 hours the seed sets, a second Home shows no ad.
        ShadowDialog.reset();
        // Clearing startPageAd gives the test a signal to wait on. The second Home fills it again
        // once its ad data has loaded, and only after that can the test tell that no dialog came
        // up.
        PreferencesUtils.putString(home, "startPageAd", "");
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> !"".equals(PreferencesUtils.getString(again, "startPageAd", "")));
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog was reset above, so any dialog found now could only come from the second
        // Home.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void discoveryRowsOpenTheirScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.layout_tabs)).getChildAt(3));
        await(() -> shown(home) instanceof DiscoveryFragment);
        View discovery = shown(home).getView();
        // Home's own start (the permission request) is not what these rows open.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drains every pending intent until none is left.
            continue;
        }

        tap(discovery.findViewById(R.id.layout_search));
        assertEquals(FullTextSearch.class.getName(), nextStarted(home));
        tap(discovery.findViewById(R.id.layout_energy));
        assertEquals(NLKMain.class.getName(), nextStarted(home));
        tap(discovery.findViewById(R.id.layout_news));
        assertEquals(NewsList.class.getName(), nextStarted(home));

        // Scan opens only with the camera permission.
        shadowOf(home).denyPermissions(Manifest.permission.CAMERA);
        tap(discovery.findViewById(R.id.layout_scan));
        // With the camera denied no screen starts; after granting it, the same tap starts QR.
        assertNull(nextStarted(home));
        shadowOf(home).grantPermissions(Manifest.permission.CAMERA);
        tap(discovery.findViewById(R.id.layout_scan));
        assertEquals(QR.class.getName(), nextStarted(home));
    }

    @Test
    public void minePageShowsMyCardAndOpensItsRows() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.layout_tabs)).getChildAt(4));
        await(() -> shown(home) instanceof MineFragment);
        View mine = shown(home).getView();
        // The seeded account's card name
        assertEquals("张明", ((TextView) mine.findViewById(R.id.text_name)).getText().toString());
        // No wallet until the account extras say so.
        assertEquals(View.GONE, mine.findViewById(R.id.layout_wallet).getVisibility());
        // Drains startup intents so the next reads see only what the Mine rows start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }

        tap(mine.findViewById(R.id.layout_setting));
        assertEquals(MyCenterSetting.class.getName(), nextStarted(home));
        tap(mine.findViewById(R.id.layout_purchase_record));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        // The purchase record opens in the in-app browser at the paid-record page.
        assertEquals("https://m.cardapp.example/spa/my-center/#/MyPaidRecord",
                web.getStringExtra("extra_url"));
        // Sharing must be off. The default of true makes a missing extra fail the check.
        assertFalse(web.getBooleanExtra("isshowshare", true));
    }

    /** The screen a click started; the looper then runs, so ButterKnife takes the next click. */
    private static String nextStarted(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The one fragment of Home's content that is added and not hidden. */
    private static Fragment shown(HomeActivity home) {
        // Asserting null before each assignment fails the test if two content fragments are
        // visible at once.
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.content) {
                assertNull(visible);
                visible = f;
            }
        }
        return visible;
    }
}
