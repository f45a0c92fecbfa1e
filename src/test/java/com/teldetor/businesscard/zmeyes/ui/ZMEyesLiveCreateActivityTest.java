package com.teldetor.businesscard.zmeyes.ui;

import android.content.Intent;

import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import camera.A365Device;
import camera.LanCameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M10: start a 掌门眼 live from the camera's manage screen: the live is created, the camera gets
 * its RTMP push target and variable bitrate, and the live detail opens.
 */
public class ZMEyesLiveCreateActivityTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        LanCameras.start();
        logInWithGroup();
    }

    static ZMEyesLiveCreateActivity open(String connectUrl) {
        // The extras ZMEyesManageActivity passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZMEyesLiveCreateActivity.class)
                .putExtra("extra_id", GROUP_ID)
                .putExtra("eyesId", connectUrl)
                .putExtra("extra_follower", "");
        return Robolectric.buildActivity(ZMEyesLiveCreateActivity.class, intent).setup().get();
    }

    @Test
    public void startLiveSetsTheCamerasPushTarget() throws Exception {
        A365Device cam = LanCameras.a365();
        final ZMEyesLiveCreateActivity create = open("scap://super:999999@" + cam.address().getHostAddress() + ":8088/A365-1");
        tap(create.findViewById(R.id.text_create));
        await(create::isFinishing);
        Intent detail = shadowOf(create).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());

        LiveBean live = groupLives().get(0);
        assertEquals(GROUP_NAME + "的掌门直播", live.title);
        assertTrue(cam.rtmpEnabled);
        assertEquals("rtmp://live.example/live/" + live.id, cam.rtmpUrl.substring(0, cam.rtmpUrl.indexOf('?')));
        // Variable bitrate (device mode 1).
        assertEquals(1, cam.rateMode);
    }

    @Test
    public void cancelOnAnUntouchedFormLeavesWithoutAWarning() throws Exception {
        final ZMEyesLiveCreateActivity create = open("scap://super:999999@" + LanCameras.a365().address().getHostAddress() + ":8088/A365-1");
        awaitAnswers();
        tap(create.findViewById(R.id.text_cancel));
        assertTrue(create.isFinishing());
        assertEquals(GroupDetailActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableCameraStartsNoPush() throws Exception {
        // A camera that left the LAN: the live is created but nothing is pushed, the form stays.
        final ZMEyesLiveCreateActivity create = open("scap://super:999999@" + LanCameras.gateway().getHostAddress() + ":8088/A365-1");
        // the group's lives already hold the live the test before started
        final int before = groupLives().size();
        tap(create.findViewById(R.id.text_create));
        await(() -> groupLives().size() > before);
        Thread.sleep(500);
        await(() -> true);
        assertFalse(create.isFinishing());
    }
}
