/*
 * Exercises the host side of co-hosting in a video live. setUp gives the group rtcAuth 1, grants
 * camera, microphone and storage, starts the live, and waits for the conference bar. Each test
 * opens the room through openRoom, then plays a viewer's phone by calling the backend directly
 * through viewer: oper=101 applies and oper=102 cancels. The host's AnchorConferenceListDialog is
 * reached through list. Agreeing is checked through the notification sent via NimServer, the
 * backend queue and RtcServer.join. Cancelling is checked on the dialog title and the empty view.
 * The last test round-trips the list's arguments through a Parcel.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.NimServer;
import com.qiniu.pili.droid.rtcstreaming.RtcServer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.live_v2.widget.AnchorConferenceListDialog;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L4: the host of a video live opens co-hosting (连麦), and agrees to a viewer's request.
 */
public class VideoRtcStreamingFragmentTest extends LiveTest {

    private StreamingDetailActivity activity;
    /**
     * Bean taken from the streaming intent. Its id goes into every backend request made by host
     * and viewer.
     */
    private LiveBean live;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        GroupDaoImpl groups = new GroupDaoImpl();
        GroupProfileBean group = groups.findGroupById(GROUP_ID);
        // Saved back through the DAO before the live starts, so later reads of this group see
        // rtcAuth 1.
        group.auth.rtcAuth = 1;
        groups.saveOrUpdate(group);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent streaming = startVideoLive();
        live = liveOf(streaming);
        activity = Robolectric.buildActivity(StreamingDetailActivity.class, streaming).setup().get();
        // Starting the stream is awaited until layout_conference is visible, and every test relies
        // on that layout being up.
        tap(activity.findViewById(R.id.streaming_start));
        await(() -> activity.findViewById(R.id.layout_conference).getVisibility() == View.VISIBLE);
    }

    @Test
    public void hostAgreesToAViewersRequest() throws Exception {
        openRoom();
        // Another viewer (on another phone) applies.
        String viewer = "13800000002";
        // The viewer first fetches the live's room to learn its roomId, which the workflow call
        // needs.
        JSONObject room = viewer(viewer, "GET", "api/rtc/live-room", "");
        int roomId = room.getJSONObject("result").getInt("roomId");
        JSONObject applied = viewer(viewer, "POST", "api/w/rtc/live-room/workflow",
                "&roomId=" + roomId + "&oper=101");
        assertEquals(0, applied.getInt("code"));

        openList();
        View row = list().getView().findViewById(R.id.layout_waiting_list);
        TextView name = row.findViewById(R.id.tv_name);
        assertEquals("李华", name.getText().toString());
        // Drains the notifications sent so far, so get(0) after the tap is the one sent when the
        // host agrees.
        NimServer.takeSentNotifications();
        tap(row.findViewById(R.id.tv_agree));

        await(() -> activity.findViewById(R.id.layout_remote_window_a).getVisibility() == View.VISIBLE);
        // The notification content is JSON. Its type must equal the expected value, and
        // data.queueId must equal the queueId the viewer got when applying.
        CustomNotification agreed = NimServer.takeSentNotifications().get(0);
        assertEquals(1811, new JSONObject(agreed.getContent()).getInt("type"));
        assertEquals(applied.getJSONObject("result").getInt("queueId"),
                new JSONObject(agreed.getContent()).getJSONObject("data").getInt("queueId"));
        // The viewer no longer waits in the queue.
        JSONObject queue = host("api/rtc/live-room/user-queue", roomId);
        // An empty results array means the agreed viewer no longer waits in the room's queue.
        assertEquals(0, queue.getJSONArray("results").length());

        // The viewer's phone joins the room: their video shows in window A.
        String viewerId = Store.userByName(viewer).id;
        // Simulates the viewer's RTC client joining, by room id as a string and by the viewer's
        // stored user id.
        assertTrue(RtcServer.join(String.valueOf(roomId), viewerId));
        await(() -> activity.findViewById(R.id.tv_join_hint_a).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_remote_window_a).getVisibility());

        // The host ends the co-hosting: the viewer is kicked out and the window closes.
        tap(activity.findViewById(R.id.btn_kickout_a));
        // The left button confirms the kick-out dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left));
        await(() -> activity.findViewById(R.id.layout_remote_window_a).getVisibility() == View.GONE);

    }

    @Test
    public void aRequestCancelledMeanwhileCannotBeAgreed() throws Exception {
        openRoom();
        String viewer = "13800000003";
        int roomId = applyToCoHost(viewer);
        openList();
        // The viewer cancels while the list is already open, so the list still shows the old row
        // when agree is tapped.
        viewer(viewer, "POST", "api/w/rtc/live-room/workflow", "&roomId=" + roomId + "&oper=102");

        tap(list().getView().findViewById(R.id.tv_agree));
        // The latest dialog may not exist yet or may lack the title view, so both are null-checked
        // before the text is compared.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog == null ? null : dialog.findViewById(R.id.confirm_dialog_title);
            return title != null && "对方已取消连线申请".equals(title.getText().toString());
        });
        // No remote window opens for a request that was cancelled.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_remote_window_a).getVisibility());
    }

    @Test
    public void aRequestCancelledBeforeTheListOpensAgainIsNotListed() throws Exception {
        openRoom();
        String viewer = "13800000003";
        int roomId = applyToCoHost(viewer);
        openList();
        // The empty view is hidden while one request is listed.
        assertEquals(View.GONE, list().getView().findViewById(R.id.layout_empty).getVisibility());
        list().dismiss();
        // dismiss removes the fragment later. Waiting until list() returns null makes the next
        // openList find a newly shown dialog.
        await(() -> list() == null);

        // The viewer cancels; the host opens the list again and finds nobody waiting.
        viewer(viewer, "POST", "api/w/rtc/live-room/workflow", "&roomId=" + roomId + "&oper=102");
        openList();
        assertEquals(View.VISIBLE, list().getView().findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void waitingViewerOutlivesAProcessRestart() throws Exception {
        openRoom();
        String viewer = "13800000002";
        applyToCoHost(viewer);
        openList();

        // While the process is gone the system keeps the list's arguments as a parcel.
        Parcel parcel = Parcel.obtain();
        // Writes the arguments Bundle into a Parcel and reads it back from position 0 with
        // RtcUserInfo's class loader, as happens after the process dies. The Parcel is recycled
        // once it has been read.
        list().getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(RtcUserInfo.class.getClassLoader());
        parcel.recycle();
        // The waiting users sit under extra_list, and index 0 is the single applicant. Its id and
        // name must survive the round trip.
        RtcUserInfo waiting = (RtcUserInfo) restored.getParcelableArrayList("extra_list").get(0);
        assertEquals(Store.userByName(viewer).id, waiting.userid);
        assertEquals("李华", waiting.name);
    }

    /** The host taps 连线 and confirms opening the room; the room opens. */
    private void openRoom() throws Exception {
        tap(activity.findViewById(R.id.btn_conference));
        // The right button confirms opening the room, and the success toast shows the room opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(() -> "开启房间成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The viewer applies to co-host in the live's room; returns the room's id. */
    private int applyToCoHost(String viewer) throws Exception {
        int roomId = viewer(viewer, "GET", "api/rtc/live-room", "").getJSONObject("result")
                .getInt("roomId");
        // Applies with oper=101; the workflow response is not checked here.
        viewer(viewer, "POST", "api/w/rtc/live-room/workflow", "&roomId=" + roomId + "&oper=101");
        return roomId;
    }

    /** The host taps 连线 in the open room; the list of requests opens. */
    private void openList() throws Exception {
        tap(activity.findViewById(R.id.btn_conference));
        // Waits for both the fragment and its view, since the tests read rows from the view.
        await(() -> list() != null && list().getView() != null);
    }

    /**
     * Scans the activity's fragments for the dialog and returns null when none is attached.
     */
    private AnchorConferenceListDialog list() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnchorConferenceListDialog) {
                return (AnchorConferenceListDialog) fragment;
            }
        }
        return null;
    }

    private JSONObject host(String path, int roomId) throws Exception {
        // Queries as the host account, using the stored token of user 13800000001.
        return backend("GET", path, "circleId=" + GROUP_ID + "&liveId=" + live.id + "&roomId=" + roomId
                + "&token=" + Store.userByName("13800000001").token);
    }

    /** A request of the signed-in viewer's own phone, about this live. */
    private JSONObject viewer(String username, String method, String path, String params)
            throws Exception {
        // params is appended right after the token, so it must begin with '&' or be empty.
        return backend(method, path, "circleId=" + GROUP_ID + "&liveId=" + live.id + "&token="
                + token(username) + params);
    }
}
