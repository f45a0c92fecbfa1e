package com.teldetor.businesscard.zmeyes.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.utils.ZMEyeUtils;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import camera.A365Device;
import camera.LanCameras;
import camera.OnsenseDevice;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M11: manage a camera found on the LAN (the Onsense stand-in): rename it, set the Wi-Fi it joins,
 * reset it to factory settings, open its live form; unbind a camera in use from the group's camera
 * list. M10: swap a camera live's camera from that list.
 */
public class ZMEyesManageActivityTest extends LiveTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private OnsenseDevice mCamera;
    private ZMEyesBean mBean;

    @Before
    public void setUp() throws Exception {
        LanCameras.start();
        mCamera = LanCameras.onsense();
        // The phone on the cameras' Wi-Fi.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        DhcpInfo dhcp = new DhcpInfo();
        byte[] gw = LanCameras.gateway().getAddress();
        dhcp.gateway = (gw[0] & 0xff) | (gw[1] & 0xff) << 8 | (gw[2] & 0xff) << 16 | (gw[3] & 0xff) << 24;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // The camera as the setup list's scan finds it.
        mBean = scan(mCamera.address().getHostAddress());
    }

    /** Scans the LAN as the setup list does; the bean of the camera at ip. */
    private static ZMEyesBean scan(String ip) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ZMEyesBean> found = new ArrayList<>();
        ZMEyeUtils.getInstance().scanZMEye(host, 5000L, new Callback<List<ZMEyesBean>>() {
            @Override
            public void execute(List<ZMEyesBean> beans) {
                // Each camera maker's discovery that ends reports the list so far.
                found.clear();
                found.addAll(beans);
            }
        });
        await(() -> found.size() == 2);
        for (ZMEyesBean bean : found) {
            if (bean.getIp().equals(ip)) {
                return bean;
            }
        }
        return null;
    }

    /** Lets ButterKnife take clicks again in the next test (its debounce re-enables on the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        mSteps.closeAll();
    }

    private ZMEyesManageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZMEyesManageActivity.class)
                .putExtra("extra_circle_id", "g1")
                .putExtra("ZMEyesBean", mBean)
                .putExtra("extra_model", true)
                .putExtra("extra_zmeye_choose", "");
        return Robolectric.buildActivity(ZMEyesManageActivity.class, intent).setup().get();
    }

    @Test
    public void renameSetWifiResetAndOpenLive() throws Exception {
        assertEquals("Onsense H", mBean.getName());
        assertTrue(mBean.isSupportWifi());
        final ZMEyesManageActivity manage = open();
        final LinearItemLayout name = (LinearItemLayout) manage.findViewById(R.id.linear_zme_name);

        // Rename
        tap(name);
        shadowOf(Looper.getMainLooper()).idle();
        TextInputFragment input = (TextInputFragment) manage.getSupportFragmentManager().findFragmentByTag("LiveCreateTitle");
        ((LimitClearEditTextArea) input.getView().findViewById(com.teldetor.library.zm.R.id.edit)).setText("前台");
        tap(input.getView().findViewById(R.id.right_button));
        await(() -> mCamera.get("devpara").contains("<name>前台</name>"));
        await(() -> shows(name, "前台"));

        // Wi-Fi: the setting screen, prefilled, sends the network the camera joins.
        tap(manage.findViewById(R.id.linear_item_setwifi));
        Intent wifi = shadowOf(manage).getNextStartedActivity();
        assertEquals(ZMEyesSetWifiActivity.class.getName(), wifi.getComponent().getClassName());
        final ZMEyesSetWifiActivity setWifi = Robolectric.buildActivity(ZMEyesSetWifiActivity.class, wifi).setup().get();
        ((EditText) setWifi.findViewById(R.id.edit_ssid)).setText("Office");
        ((EditText) setWifi.findViewById(R.id.edit_password)).setText("secret88");
        tap(setWifi.findViewById(R.id.border_save));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(setWifi::isFinishing);
        assertTrue(mCamera.get("wifi").contains("<essid>Office</essid><password>secret88</password>"));
        assertEquals(ZMEyesConfirmActivity.class.getName(), shadowOf(setWifi).getNextStartedActivity().getComponent().getClassName());

        // Reset: factory settings back, the camera restarts.
        final ZMEyesManageActivity again = open();
        int reboots = mCamera.reboots;
        tap(again.findViewById(R.id.linear_zme_reset));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ZMEyesReSetSuccessActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(reboots + 1, mCamera.reboots);
        assertTrue(mCamera.get("devpara").contains("<name>Onsense H</name>"));
        assertTrue(mCamera.get("wifi").contains("<essid></essid>"));

        // Open its live form with the camera's address.
        final ZMEyesManageActivity third = open();
        tap(third.findViewById(R.id.border_zme_start));
        Intent live = shadowOf(third).getNextStartedActivity();
        assertEquals(ZMEyesLiveCreateActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(mBean.getConnectUrl(), live.getStringExtra("eyesId"));
    }

    /** M10: the camera tapped in a live's 更换掌门眼 list gets the live's push address; the live plays. */
    @Test
    public void swapALivesCamera() throws Exception {
        logInWithGroup();
        // A camera live scheduled on another phone.
        final int liveId = backend("PUT", "api/zm/w/live", "bizId=" + GROUP_ID + "&liveTitle=lobby"
                + "&liveSource=10&liveType=1&liveAuth=1&liveState=2&startTime="
                + (System.currentTimeMillis() + 3600000) + "&token="
                + Store.userByName("13800000001").token).getJSONObject("result").getInt("id");
        // The extras the live list's 更换掌门眼 passes.
        final SecPrepareEyesActivity list = Robolectric.buildActivity(SecPrepareEyesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecPrepareEyesActivity.class)
                        .putExtra("extra_id", GROUP_ID).putExtra("extra_follower", "")
                        .putExtra("extra_live_id", liveId).putExtra("extra_model", false)
                        .putExtra("extra_string", "更换掌门眼")).setup().get();
        A365Device cam = LanCameras.a365();
        final String ip = cam.address().getHostAddress();
        await(() -> row(list, ip) != null);
        // The camera's state from the backend reaches its row first.
        awaitAnswers();
        tap(row(list, ip));
        await(() -> row(list, ip).isSelected());
        tap(list.findViewById(R.id.tv_next));
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(liveId, detail.getIntExtra("extra_id", 0));
        assertTrue(cam.rtmpEnabled);
        assertEquals("rtmp://live.example/live/" + liveId, cam.rtmpUrl.substring(0, cam.rtmpUrl.indexOf('?')));
        assertTrue(LiveBean.isPlaying(groupLive(liveId).liveState));
    }

    /** A camera pushing to an address without a query part is listed with its stream id. */
    @Test
    public void scanFindsACameraPushingWithoutKey() throws Exception {
        A365Device cam = LanCameras.a365();
        String url = cam.rtmpUrl;
        boolean enabled = cam.rtmpEnabled;
        cam.rtmpUrl = "rtmp://live.example/live/77";
        cam.rtmpEnabled = true;
        try {
            assertEquals("77", scan(cam.address().getHostAddress()).getStreamId());
        } finally {
            cam.rtmpUrl = url;
            cam.rtmpEnabled = enabled;
        }
    }

    /** M11: a camera pushing a live, tapped in the group's camera list, opens its manage screen, whose 解绑 ends the live. */
    @Test
    public void unbindACameraInUse() throws Exception {
        logInWithGroup();
        final String ip = LanCameras.a365().address().getHostAddress();
        final ZMEyesLiveCreateActivity create = ZMEyesLiveCreateActivityTest.open(
                "scap://super:999999@" + ip + ":8088/A365-1");
        tap(create.findViewById(R.id.text_create));
        await(create::isFinishing);
        final int liveId = shadowOf(create).getNextStartedActivity().getIntExtra("extra_id", 0);
        // The group's camera list, which operators switched on for the group (bit 0x20 of its
        // liveAuthority): the home's 管理, the management centre's 全部, the app grid's 掌门眼.
        Intent cameras = mSteps.openApp(GROUP_ID, "掌门眼");
        assertEquals(SecPrepareEyesActivity.class.getName(), cameras.getComponent().getClassName());
        final SecPrepareEyesActivity list = mSteps.open(SecPrepareEyesActivity.class, cameras);
        await(() -> find(list.getWindow().getDecorView(), "监控中:" + GROUP_NAME + "的掌门直播") != null);
        // the cameras' states from the backend reach their rows after the first
        awaitAnswers();
        tap(row(list, ip));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ZMEyesManageActivity.class.getName(), next.getComponent().getClassName());
        final ZMEyesManageActivity manage = Robolectric.buildActivity(ZMEyesManageActivity.class, next).setup().get();
        tap(manage.findViewById(R.id.border_zme_unbind));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, manage.findViewById(R.id.border_zme_unbind).getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.border_zme_start).getVisibility());
        assertFalse(LiveBean.isPlaying(groupLive(liveId).liveState));
    }

    /** The row of the camera at ip in the camera list (what a tap on it reaches), or null. */
    private static View row(SecPrepareEyesActivity list, String ip) {
        View url = find(list.getWindow().getDecorView(), "设备IP：" + ip);
        return url == null ? null : (View) url.getParent();
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void blankOrLongNameIsRefused() throws Exception {
        final ZMEyesManageActivity manage = open();
        tap(manage.findViewById(R.id.linear_zme_name));
        shadowOf(Looper.getMainLooper()).idle();
        TextInputFragment input = (TextInputFragment) manage.getSupportFragmentManager().findFragmentByTag("LiveCreateTitle");
        LimitClearEditTextArea edit = (LimitClearEditTextArea) input.getView().findViewById(com.teldetor.library.zm.R.id.edit);
        edit.setText("   ");
        tap(input.getView().findViewById(R.id.right_button));
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertTrue(mCamera.get("devpara").contains("<name>Onsense H</name>"));
        assertFalse(input.isRemoving());
    }
}
