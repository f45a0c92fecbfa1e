package com.teldetor.businesscard.live.streaming.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RtcServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer's video co-hosting (连麦) screen, as a group's page opens it once the host agrees.
 */
public class VideoViceActivityTest extends LiveTest {

    private int mRoomId;

    /** Opens the screen as the group's page does once the host agrees, camera and microphone allowed. */
    private ActivityController<VideoViceActivity> open() throws Exception {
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
        mRoomId = roomId;
        return Robolectric.buildActivity(VideoViceActivity.class, opened).setup();
    }

    @Test
    public void turningToLandscapeKeepsOneCoHostScreen() throws Exception {
        ActivityController<VideoViceActivity> vice = open();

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

    @Test
    public void goingBackWhileTheJoinIsAnsweredClosesTheScreen() throws Exception {
        ActivityController<VideoViceActivity> vice;
        // The join goes out off the main thread. The room is held while the screen opens, so the
        // join's answer leaves after that and is on its way to the screen when the user goes back.
        synchronized (RtcServer.class) {
            vice = open();
        }
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        vice.get().onBackPressed();
        vice.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vice.get().isFinishing());
    }

    @Test
    public void theHostLeavingEndsTheCoHostingWithItsNotice() throws Exception {
        ActivityController<VideoViceActivity> vice = open();
        View stop = vice.get().findViewById(R.id.btn_stop);
        await(() -> stop.getVisibility() == View.VISIBLE);
        // The host's phone is in the room, then leaves it.
        String host = Store.userByName("13800000001").id;
        assertTrue(RtcServer.join(String.valueOf(mRoomId), host));
        shadowOf(Looper.getMainLooper()).idle();
        RtcServer.leave(String.valueOf(mRoomId), host);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title);
        assertEquals("连线结束", title.getText().toString());
        vice.pause().stop().destroy();
    }
}
