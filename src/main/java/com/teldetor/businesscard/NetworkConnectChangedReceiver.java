/*
 * Watches system connectivity broadcasts while a user is logged in. It reports a change only when
 * the connected network's extra info differs from the last one recorded. On a change it sends
 * ACTION_NETWORK_STATE_CHANGE with a wifi flag, asks HelperMyDetail to check the profile, and
 * starts ImageUploadService.
 */
package com.teldetor.businesscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.util.HelperMyDetail;
import com.teldetor.businesscard.util.image.ImageUploadService;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * 网络情况改变时会发该广播，附加信息中带有当前是否为wifi
     */
    public static final String ACTION_NETWORK_STATE_CHANGE = "com.teldetor.common.network_state_change";

    public static final String EXTRA_WIFI_STATE = "extra_wifi_state";

    /**
     * Extra info of the last reported network, shared by all receiver instances. A disconnect does
     * not clear it, so reconnecting to that same network sends no new broadcast.
     */
    private static String sCurrentNetwork;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 已登录且网络连接发生变化
            if (User.isLogin() && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // wifi
                if (wifi != null && wifi.getState() != null && NetworkInfo.State.CONNECTED == wifi.getState()) {
                    // A repeated CONNECTED event for the same network is skipped; moving to a
                    // network with different extra info fires once.
                    if (!StringUtil.equals(sCurrentNetwork, wifi.getExtraInfo())) {
                        sCurrentNetwork = wifi.getExtraInfo();
                        onNetworkChange(context, true);
                    }
                } else if (mobile != null && mobile.getState() != null && NetworkInfo.State.CONNECTED == mobile.getState()) {
                    // mobile
                    if (!StringUtil.equals(sCurrentNetwork, mobile.getExtraInfo())) {
                        sCurrentNetwork = mobile.getExtraInfo();
                        onNetworkChange(context, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the in-app broadcast first, then runs the profile check, then starts the image upload
     * service, all on the receiver's thread.
     */
    private void onNetworkChange(Context context, boolean isWifi) {
        // 发送网络变化广播
        Intent intent = new Intent(ACTION_NETWORK_STATE_CHANGE);
        intent.putExtra(EXTRA_WIFI_STATE, isWifi);
        context.sendBroadcast(intent);

        // 网络情况变化，检查个人资料
        HelperMyDetail.check();
        // 启动图片上传服务
        App.app.startService(new Intent(App.app, ImageUploadService.class));
    }
}
