/*
 * Plays an audio replay from its detail page, then checks that playback survives leaving the page
 * and that home's audio bar controls it. A replay is created on the backend using another user's
 * token. The audio service is then created by hand, and its binder is registered so that the app's
 * bindService gets that same binder. The test reads state and position from that binder
 * throughout. The registration has to happen before any activity binds, and home is held between
 * create and start until its record clean-up thread has finished.
 */
package com.teldetor.businesscard.live.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.player_v2.service.AudioControllerBinderV2;
import com.teldetor.businesscard.player_v2.service.AudioPlayerServiceV2;
import com.teldetor.businesscard.player_v2.view.ZMAudioPlayerFragment;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L20: an audio replay played from its page goes on in the background: home's audio bar (at 1.5x
 * as set on the page) pauses it and opens its page again; the last live played is recorded.
 */
public class AudioPlayerBarFragmentTest extends LiveTest {

    @Test
    public void audioPlaysOnFromHomeAtItsSpeed() throws Exception {
        logInWithGroup();
        // An audio live the group's creator streamed and ended (on another phone): a replay.
        String token = Store.userByName("13800000001").token;
        // The new live's id is read from result.liveId. It is reused for the replay call, the
        // player-record check and the reopened page's extra.
        int liveId = backend("PUT", "api/app/w/live", "bizId=" + GROUP_ID + "&liveTitle=晨读"
                + "&liveState=1&liveType=2&token=" + token).getJSONObject("result").getInt("liveId");
        backend("POST", "restful/helpProxyService/generateReplay", "liveId=" + liveId
                + "&circleId=" + GROUP_ID + "&type=3&token=" + token);
        // The system runs the audio service the player binds.
        Context app = RuntimeEnvironment.getApplication();
        AudioPlayerServiceV2 service = Robolectric.buildService(AudioPlayerServiceV2.class)
                .create().get();
        // onBind(null) returns the service's binder. The test keeps it to ask whether audio is
        // playing or paused and where playback is.
        AudioControllerBinderV2 player = (AudioControllerBinderV2) service.onBind(null);
        bindDocService();
        // After this, a bindService call with this intent hands back the binder held above. So the
        // player the page drives and the one the test reads are the same object.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, AudioPlayerServiceV2.class),
                new ComponentName(app, AudioPlayerServiceV2.class), player);
        // Home, while the page plays: it clears old records on a thread of its own first.
        ActivityController<HomeActivity> opened = Robolectric.buildActivity(HomeActivity.class)
                .create();
        // Home is only created at this point. Waiting here keeps the rest of the test from running
        // alongside the thread that cleans old records.
        await(() -> !cleaning());
        HomeActivity home = opened.start().postCreate(null).resume().visible().get();

        LiveDetailActivity.start(app, GROUP_ID, liveId, null, null);
        // The intent started by LiveDetailActivity.start is taken from the application's shadow,
        // so the page is built with exactly the extras start put in.
        ActivityController<LiveDetailActivity> page = Robolectric.buildActivity(
                LiveDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final LiveDetailActivity detail = page.get();
        playOnMobileData(detail);
        await(player::isPlaying);

        // 倍速: 1.5倍速 from the player's top button.
        ZMAudioPlayerFragment audio = null;
        // The loop keeps the last match. If no ZMAudioPlayerFragment is attached, audio stays null
        // and the tap below throws.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ZMAudioPlayerFragment) {
                audio = (ZMAudioPlayerFragment) fragment;
            }
        }
        tap(audio.findButtonByTag("speed"));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.5倍速"));
        long before = player.getLastPlayingPosition();
        // Worked example: 10 s of main-looper time at 1.5x should add about 15000 ms to the
        // position. The bounds 13000 to 17000 allow 2000 ms either way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        long played = player.getLastPlayingPosition() - before;
        assertTrue("played " + played, played >= 13000 && played <= 17000);

        // Back: the audio goes on in the background, and home shows its bar.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // The page's controller is taken through destroy and posted work is run. isPlaying then
        // shows that playback is not tied to the page.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // The record keeps liveId as a string, so the int id is converted before comparing.
        assertEquals(String.valueOf(liveId), new PlayerRecordDaoImpl().getPlayerRecordBean().liveId);
        AudioPlayerBarFragment bar = null;
        // As with the page's fragments, the last AudioPlayerBarFragment found is used. If home has
        // none, bar is null and the next line throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioPlayerBarFragment) {
                bar = (AudioPlayerBarFragment) fragment;
            }
        }
        assertEquals("晨读", ((TextView) bar.getView().findViewById(R.id.text)).getText().toString());

        tap(bar.getView().findViewById(R.id.btn_play));
        // Idle lets work posted by the tap run before the player's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertTrue(player.isPaused());

        tap(bar.getView().findViewById(R.id.root));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), again.getComponent().getClassName());
        // A missing extra yields the default 0, which cannot equal a real id, so the assertion
        // fails.
        assertEquals(liveId, again.getIntExtra("extra_id", 0));
    }

    /** Whether home's clean-up of old records (Database.clear) still runs. */
    private static boolean cleaning() {
        // Takes a snapshot of every live thread's stack. It returns true on the first frame inside
        // a nested or anonymous class of Database, and false when no thread is in one.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.teldetor.businesscard.common.db.Database$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
