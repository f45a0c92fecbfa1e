/*
 * Drives the radio player service under Robolectric: it binds to the service and loads an audio
 * item. It then pauses the item by hand, sends the ringing and call-idle broadcasts, and checks
 * that the player stays paused. Broadcasts and the player's posted work only take effect once the
 * main looper is idled, so each step idles it before the state is read.
 */
package com.teldetor.businesscard.group;

import android.content.Intent;
import android.os.Looper;

import com.teldetor.businesscard.live.ModelLive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's radio player (AudioPlayerService): a call pauses what plays, and its end does not
 * start what the listener had paused.
 */
public class AudioPlayerServiceTest extends AppTest {

    /**
     * Sends the action app-wide, then runs the main looper so that the service's receiver has
     * handled it before the caller reads the state.
     */
    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callEndDoesNotStartAudioPausedByTheListener() throws Exception {
        ServiceController<AudioPlayerService> service =
                Robolectric.buildService(AudioPlayerService.class).create();
        AudioPlayerService.AudioPlayerController player =
                (AudioPlayerService.AudioPlayerController) service.get().onBind(new Intent());
        try {
            ModelLive audio = new ModelLive();
            audio.type = 2;
            audio.sid = "a-1";
            audio.url = "https://live.example/audio/1.mp3";
            player.setAudio(audio);
            // Runs whatever setAudio posted before the state is read, so the PLAYING check sees
            // the loaded item.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AudioPlayerService.PLAYING, AudioPlayerService.getState());
            // Called while playing, play() acts as the listener's pause and turns the state to
            // PAUSE.
            player.play();
            assertEquals(AudioPlayerService.PAUSE, AudioPlayerService.getState());

            // Ringing comes first and call-idle second, so the player must remember that it was
            // paused before the call and stay at PAUSE.
            broadcast("com.teldetor.ringring_or_call");
            broadcast("com.teldetor.call_state_idle");
            assertEquals(AudioPlayerService.PAUSE, AudioPlayerService.getState());
        } finally {
            // Destroyed even when an assertion fails, so the service does not outlive the test.
            service.destroy();
        }
    }
}
