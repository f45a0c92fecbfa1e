/*
 * These tests cover a viewer asking to co-host a running video live. setUp starts the live as the
 * group's owner, then signs in as a second user and adds that user to the group through the
 * backend. Each test except the last creates the co-host room by a backend call that carries the
 * host's token; the viewer then opens LiveDetailActivity, a simulated permission grant brings up
 * ViceConferenceDialog, and its buttons join or leave the host's queue. The other tests check that
 * the host's agreement, delivered as a notification, opens VideoViceActivity; that recreating that
 * activity keeps a single VideoViceFragment; and that without a room only a toast appears. The
 * roomId field links the room a test opens to the queue() lookups.
 */
package com.teldetor.businesscard.live.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live_v2.widget.VideoViceActivity;
import com.teldetor.businesscard.live_v2.widget.VideoViceFragment;
import com.teldetor.businesscard.live_v2.widget.ViceConferenceDialog;
import com.teldetor.mobilecard.R;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * L5: a viewer watching a live asks the host to co-host (连麦), and cancels, or is linked in when
 * the host agrees.
 */
public class RtcViceHelperTest extends LiveTest {

    /**
     * This is set in setUp and read by every test and by queue().
     */
    private LiveBean live;
    /**
     * Tests that open a room store its id here, and queue() reads it, so the room must be opened
     * before queue() is called.
     */
    private int roomId;

    @Before
    public void setUp() throws Exception {
        // The host has to be signed in to start the live, and only then does the session switch to
        // the viewer.
        logInWithGroup();
        live = liveOf(startVideoLive());
        // From here on the app acts as the viewer; calls made on the host's behalf pass the host's
        // token explicitly.
        logIn("13800000002");
        // The viewer is a member of the group (joined with its code earlier).
        backend("PUT", "api/zm/w/circle/member", "type=14&content=100200&token="
                + Store.userByName("13800000002").token);
    }

    @Test
    public void viewerAppliesAndCancels() throws Exception {
        // The host opens co-hosting for the live.
        roomId = backend("POST", "api/w/rtc/live-room", "circleId=" + GROUP_ID + "&liveId="
                + live.id + "&token=" + Store.userByName("13800000001").token)
                .getJSONObject("result").getInt("roomId");
        LiveDetailActivity detail = watch();
        // This drains the notifications sent so far, so that index 0 below is the co-host request.
        NimServer.takeSentNotifications();
        askToCoHost(detail);
        // The wait covers both steps: the dialog fragment has to be added, and its view has to be
        // created.
        await(() -> dialog(detail) != null && dialog(detail).getView() != null);
        View root = dialog(detail).getView();
        tap(root.findViewById(R.id.tv_connect));
        // layout_connecting becomes visible once the request is pending.
        await(() -> root.findViewById(R.id.layout_connecting).getVisibility() == View.VISIBLE);
        JSONArray queue = queue();
        // Exactly one entry is expected, and it must belong to the viewer.
        assertEquals(1, queue.length());
        assertEquals(Store.userByName("13800000002").id, queue.getJSONObject(0).getString("userId"));
        // The host hears of the request (1801) with its place in the queue.
        CustomNotification asked = NimServer.takeSentNotifications().get(0);
        assertEquals(1801, new JSONObject(asked.getContent()).getInt("type"));
        // The queueId sent to the host must match the one the backend assigned.
        assertEquals(queue.getJSONObject(0).getInt("queueId"),
                new JSONObject(asked.getContent()).getJSONObject("data").getInt("queueId"));

        tap(root.findViewById(R.id.tv_cancel_connect));
        // Cancelling removes the dialog, and the backend queue ends up empty.
        await(() -> dialog(detail) == null);
        assertEquals(0, queue().length());
    }

    @Test
    public void viewerIsLinkedInWhenTheHostAgrees() throws Exception {
        roomId = backend("POST", "api/w/rtc/live-room", "circleId=" + GROUP_ID + "&liveId="
                + live.id + "&token=" + Store.userByName("13800000001").token)
                .getJSONObject("result").getInt("roomId");
        // Camera and microphone are granted before linking in, because the co-host screen opens
        // with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        LiveDetailActivity detail = watch();
        askToCoHost(detail);
        await(() -> dialog(detail) != null && dialog(detail).getView() != null);
        View root = dialog(detail).getView();
        tap(root.findViewById(R.id.tv_connect));
        await(() -> root.findViewById(R.id.layout_connecting).getVisibility() == View.VISIBLE);

        // The host agrees on their phone, whose client tells the viewer (1811).
        String viewerId = Store.userByName("13800000002").id;
        // The queueId is read from the backend, so the notification names the viewer's real place
        // in the queue.
        int queueId = queue().getJSONObject(0).getInt("queueId");
        backend("POST", "api/w/rtc/live-room/workflow", "circleId=" + GROUP_ID + "&liveId=" + live.id
                + "&roomId=" + roomId + "&oper=202&targetUserId=" + viewerId + "&token="
                + Store.userByName("13800000001").token);
        // The notification is built to look like one the host's client sends: a P2P message to the
        // viewer from the host's id, whose cTime repeats its own time.
        CustomNotification agreed = new CustomNotification();
        agreed.setSessionId(viewerId);
        agreed.setSessionType(SessionTypeEnum.P2P);
        agreed.setFromAccount(Store.userByName("13800000001").id);
        agreed.setTime(System.currentTimeMillis());
        agreed.setContent(new JSONObject().put("type", 1811).put("data", new JSONObject()
                .put("queueId", queueId).put("roomId", roomId).put("cTime", agreed.getTime())).toString());
        // Delivering the notification hands it to the viewer's app as if it had arrived.
        NimServer.deliverNotification(agreed);

        // The co-hosting screen opens with the room and links in: its stop button shows.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoViceActivity.class.getName(), opened.getComponent().getClassName());
        final VideoViceActivity vice = Robolectric.buildActivity(VideoViceActivity.class, opened)
                .setup().get();
        await(() -> vice.findViewById(R.id.btn_stop).getVisibility() == View.VISIBLE);
    }

    @Test
    public void coHostScreenTurnedToTheLiveKeepsOneFragment() throws Exception {
        roomId = backend("POST", "api/w/rtc/live-room", "circleId=" + GROUP_ID + "&liveId="
                + live.id + "&token=" + Store.userByName("13800000001").token)
                .getJSONObject("result").getInt("roomId");
        // The viewer's application gives them the room's token.
        String viceToken = backend("POST", "api/w/rtc/live-room/workflow", "circleId=" + GROUP_ID
                + "&liveId=" + live.id + "&roomId=" + roomId + "&oper=101&token="
                + token("13800000002")).getJSONObject("result").getString("uToken");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // The screen is opened directly with the extras it reads: room, room token, live, group
        // and host id.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), VideoViceActivity.class)
                .putExtra("roomId", roomId)
                .putExtra("token", viceToken)
                .putExtra("extra_model", live)
                .putExtra("circleId", GROUP_ID)
                .putExtra("anchorId", Store.userByName("13800000001").id);
        // The controller is kept so the test can recreate the activity and then drive its
        // lifecycle to the end.
        ActivityController<VideoViceActivity> vice = Robolectric.buildActivity(VideoViceActivity.class,
                opened).setup();

        // Opened from a page of the other orientation, the screen turns itself to the live's and
        // is made again from its saved state.
        vice.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the fragments are counted by type; exactly one VideoViceFragment means
        // the restored one was not joined by a second.
        int screens = 0;
        for (Fragment fragment : vice.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoViceFragment) {
                screens++;
            }
        }
        assertEquals(1, screens);
        // The lifecycle is ended explicitly after the check.
        vice.pause().stop().destroy();
    }

    @Test
    public void noRoomWhileTheHostHasNotOpenedCoHosting() throws Exception {
        // No room is created here, so asking to co-host finds none.
        LiveDetailActivity detail = watch();
        askToCoHost(detail);
        await(() -> "主播未开启连线".equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast appears, and no dialog is added.
        assertEquals(null, dialog(detail));
    }

    /** The viewer opens the live from a list and plays it. */
    private LiveDetailActivity watch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LiveDetailActivity.start(context, GROUP_ID, live.id, null, null);
        // start() is given the application context, so the started intent is read from the
        // application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                opened).setup().get();
        playOnMobileData(detail);
        return detail;
    }

    /** The player's 连麦 button asks for the camera and microphone; the system grants them. */
    private static void askToCoHost(LiveDetailActivity detail) {
        // The permission result is passed straight to the activity, so no system prompt is
        // involved.
        detail.onRequestPermissionsResult(147, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
    }

    private JSONArray queue() throws Exception {
        // The queue is read with the host's token, and this endpoint returns its list under
        // "results".
        return backend("GET", "api/rtc/live-room/user-queue", "circleId=" + GROUP_ID + "&liveId="
                + live.id + "&roomId=" + roomId + "&token="
                + Store.userByName("13800000001").token).getJSONArray("results");
    }

    private static ViceConferenceDialog dialog(LiveDetailActivity detail) {
        // The first ViceConferenceDialog among the activity's fragments is returned, or null if
        // none is attached.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ViceConferenceDialog) {
                return (ViceConferenceDialog) fragment;
            }
        }
        return null;
    }
}
