package com.teldetor.businesscard.live_v2.view.impl;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L4: the host of a video live opens co-hosting (连麦), and agrees to a viewer's request.
 */
public class VideoRtcStreamingFragmentTest extends LiveTest {

    private StreamingDetailActivity activity;
    private LiveBean live;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        GroupDaoImpl groups = new GroupDaoImpl();
        GroupProfileBean group = groups.findGroupById(GROUP_ID);
        group.auth.rtcAuth = 1;
        groups.saveOrUpdate(group);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent streaming = startVideoLive();
        live = liveOf(streaming);
        activity = Robolectric.buildActivity(StreamingDetailActivity.class, streaming).setup().get();
        activity.findViewById(R.id.streaming_start).performClick();
        await(() -> activity.findViewById(R.id.layout_conference).getVisibility() == View.VISIBLE);
    }

    @Test
    public void hostAgreesToAViewersRequest() throws Exception {
        openRoom();
        // Another viewer (on another phone) applies.
        String viewer = "13800000002";
        JSONObject room = viewer(viewer, "GET", "api/rtc/live-room", "");
        int roomId = room.getJSONObject("result").getInt("roomId");
        JSONObject applied = viewer(viewer, "POST", "api/w/rtc/live-room/workflow",
                "&roomId=" + roomId + "&oper=101");
        assertEquals(0, applied.getInt("code"));

        activity.findViewById(R.id.btn_conference).performClick();
        await(() -> list() != null && list().getView() != null);
        View row = list().getView().findViewById(R.id.layout_waiting_list);
        TextView name = row.findViewById(R.id.tv_name);
        assertEquals("李华", name.getText().toString());
        NimServer.takeSentNotifications();
        row.findViewById(R.id.tv_agree).performClick();

        await(() -> activity.findViewById(R.id.layout_remote_window_a).getVisibility() == View.VISIBLE);
        CustomNotification agreed = NimServer.takeSentNotifications().get(0);
        assertEquals(1811, new JSONObject(agreed.getContent()).getInt("type"));
        assertEquals(applied.getJSONObject("result").getInt("queueId"),
                new JSONObject(agreed.getContent()).getJSONObject("data").getInt("queueId"));
        // The viewer no longer waits in the queue.
        JSONObject queue = host("api/rtc/live-room/user-queue", roomId);
        assertEquals(0, queue.getJSONArray("results").length());

        // The viewer's phone joins the room: their video shows in window A.
        String viewerId = Store.userByName(viewer).id;
        assertTrue(RtcServer.join(String.valueOf(roomId), viewerId));
        await(() -> activity.findViewById(R.id.tv_join_hint_a).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_remote_window_a).getVisibility());

        // The host ends the co-hosting: the viewer is kicked out and the window closes.
        activity.findViewById(R.id.btn_kickout_a).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left).performClick();
        await(() -> activity.findViewById(R.id.layout_remote_window_a).getVisibility() == View.GONE);

    }

    @Test
    public void aRequestCancelledMeanwhileCannotBeAgreed() throws Exception {
        openRoom();
        String viewer = "13800000003";
        int roomId = viewer(viewer, "GET", "api/rtc/live-room", "").getJSONObject("result")
                .getInt("roomId");
        viewer(viewer, "POST", "api/w/rtc/live-room/workflow", "&roomId=" + roomId + "&oper=101");
        activity.findViewById(R.id.btn_conference).performClick();
        await(() -> list() != null && list().getView() != null);
        viewer(viewer, "POST", "api/w/rtc/live-room/workflow", "&roomId=" + roomId + "&oper=102");

        list().getView().findViewById(R.id.tv_agree).performClick();
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog == null ? null : dialog.findViewById(R.id.confirm_dialog_title);
            return title != null && "对方已取消连线申请".equals(title.getText().toString());
        });
        assertEquals(View.GONE, activity.findViewById(R.id.layout_remote_window_a).getVisibility());
    }

    /** The host taps 连线 and confirms opening the room; the room opens. */
    private void openRoom() throws Exception {
        activity.findViewById(R.id.btn_conference).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right).performClick();
        await(() -> "开启房间成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private AnchorConferenceListDialog list() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnchorConferenceListDialog) {
                return (AnchorConferenceListDialog) fragment;
            }
        }
        return null;
    }

    private JSONObject host(String path, int roomId) throws Exception {
        return call("GET", path, "circleId=" + GROUP_ID + "&liveId=" + live.id + "&roomId=" + roomId
                + "&token=" + Store.userByName("13800000001").token);
    }

    /** A request of the signed-in viewer's own phone, about this live. */
    private JSONObject viewer(String username, String method, String path, String params)
            throws Exception {
        return call(method, path, "circleId=" + GROUP_ID + "&liveId=" + live.id + "&token="
                + token(username) + params);
    }

    private static String token(String username) throws Exception {
        return call("POST", "api/zm/w/account/login", "username=" + username
                + "&password=e10adc3949ba59abbe56e057f20f883e").getString("token");
    }

    private static JSONObject call(String method, String path, String params) throws Exception {
        boolean get = "GET".equals(method);
        URL url = new URL("https://m.service.example/" + path + (get ? "?" + params : ""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(body.toString("UTF-8"));
    }
}
