/*
 * Robolectric tests for the app's reactions to system broadcasts. callState sets the shadow
 * TelephonyManager's call state and then sends the phone-state broadcast, and each player test
 * drives one of the two audio services through a ringing call and a return to idle. The network
 * test logs in, installs a connected Wi-Fi NetworkInfo, drops the services that were already
 * started, and sends the connectivity broadcast. It then reads the app's own change broadcast and
 * the next service that was started.
 */
package com.teldetor.businesscard.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.service.AudioControllerBinderV2;
import com.teldetor.businesscard.player_v2.service.AudioPlayerServiceV2;
import com.teldetor.businesscard.util.image.ImageUploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S7: a call pauses the audio player and its end resumes it (the system's phone-state broadcast
 * reaches CallStateReceiver); a change of network, logged in, is announced to the app and
 * restarts the image upload service.
 */
public class CallStateReceiverTest extends AppTest {

    /**
     * The state is set before the broadcast, because the receiver reads the telephony state rather
     * than the intent; idling the main looper makes the receiver run before this method returns.
     */
    private static void callState(int state) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callPausesPlayingAudioAndItsEndResumesIt() throws Exception {
        // The service is only created, and onBind's binder is used directly as the player's
        // controller.
        ServiceController<AudioPlayerServiceV2> service =
                Robolectric.buildService(AudioPlayerServiceV2.class).create();
        AudioControllerBinderV2 player = (AudioControllerBinderV2) service.get().onBind(new Intent());
        // try/finally destroys the service even when an assertion fails, so the player does not
        // outlive the test.
        try {
            player.setPath("https://live.example/audio/1.mp3");
            // the first start prepares, the second plays the prepared stream
            player.start();
            // Idling lets the preparation that the first start began complete before the second
            // start.
            shadowOf(Looper.getMainLooper()).idle();
            player.start();
            assertTrue(player.isPlaying());

            callState(TelephonyManager.CALL_STATE_RINGING);
            assertFalse(player.isPlaying());

            // Returning to idle after a ringing call resumes the stream that the call paused.
            callState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(player.isPlaying());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void audioResumedDuringACallAndPausedLaterStaysPausedAtTheNextIdle() throws Exception {
        ServiceController<AudioPlayerService> service =
                Robolectric.buildService(AudioPlayerService.class).create();
        // The older player service, driven through its own controller, which takes a MediaBean
        // instead of a path.
        AudioPlayerService.AudioPlayerController player =
                (AudioPlayerService.AudioPlayerController) service.get().onBind(new Intent());
        try {
            MediaBean audio = new MediaBean();
            audio.liveBean = new LiveBean();
            audio.liveBean.url = "https://live.example/audio/1.mp3";
            player.setAudio(audio);
            player.play();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player.getAudioPlayer().isPlaying());

            callState(TelephonyManager.CALL_STATE_RINGING);
            assertFalse(player.getAudioPlayer().isPlaying());
            // the user plays on during the call, and pauses after it
            player.play();
            // Idling lets the restart finish, so the isPlaying check reads the player's settled
            // state.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player.getAudioPlayer().isPlaying());
            callState(TelephonyManager.CALL_STATE_IDLE);
            // play on a playing player pauses it, as the assertion that follows shows.
            player.play();
            assertFalse(player.getAudioPlayer().isPlaying());

            // A second idle state, with the player paused by the user, must not start it again.
            callState(TelephonyManager.CALL_STATE_IDLE);
            assertFalse(player.getAudioPlayer().isPlaying());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void networkChangeWhenLoggedInIsAnnouncedAndRestartsUpload() throws Exception {
        // The upload service is restarted only while a user is logged in, so this test logs in
        // first.
        logIn("13800000001");

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The info is connected, of Wi-Fi type and available, so the receiver sees a working Wi-Fi
        // connection.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        wifi.setExtraInfo("\"office-wifi\"");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // getNextStartedService removes each entry it returns, so once the loop ends the record is
        // empty and the next entry must come from the broadcast.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the services the sign-in started
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // The last matching broadcast is kept, which is the one the connectivity change just
        // produced.
        Intent announced = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (NetworkConnectChangedReceiver.ACTION_NETWORK_STATE_CHANGE.equals(sent.getAction())) {
                announced = sent;
            }
        }
        // The default of false means that a missing extra also fails the check.
        assertTrue(announced.getBooleanExtra(NetworkConnectChangedReceiver.EXTRA_WIFI_STATE, false));
        assertEquals(ImageUploadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
