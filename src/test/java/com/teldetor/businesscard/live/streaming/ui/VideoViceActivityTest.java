package com.teldetor.businesscard.live.streaming.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer's video co-hosting (连麦) screen, as a group's page opens it once the host agrees.
 */
public class VideoViceActivityTest extends LiveTest {

    @Test
    public void turningToLandscapeKeepsOneCoHostScreen() throws Exception {
        logInWithGroup();
        LiveBean live = liveOf(startVideoLive());
        int roomId = backend("POST", "api/w/rtc/live-room", "circleId=" + GROUP_ID + "&liveId="
                + live.id + "&token=" + Store.userByName("13800000001").token)
                .getJSONObject("result").getInt("roomId");
        // The viewer's application gives them the room's token.
        String viceToken = backend("POST", "api/w/rtc/live-room/workflow", "circleId=" + GROUP_ID
                + "&liveId=" + live.id + "&roomId=" + roomId + "&oper=101&token="
                + token("13800000002")).getJSONObject("result").getString("uToken");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), VideoViceActivity.class)
                .putExtra("roomId", roomId)
                .putExtra("token", viceToken)
                .putExtra("extra_model", live)
                .putExtra("circleId", GROUP_ID)
                .putExtra("anchorId", Store.userByName("13800000001").id);
        ActivityController<VideoViceActivity> vice = Robolectric.buildActivity(VideoViceActivity.class,
                opened).setup();

        // Opened from a portrait page, the screen turns itself to landscape and is made again
        // from its saved state.
        vice.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int screens = 0;
        for (Fragment fragment : vice.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoViceFragment) {
                screens++;
            }
        }
        assertEquals(1, screens);
        vice.pause().stop().destroy();
    }
}
