/*
 * Reacts to system connectivity broadcasts while a user is logged in. When the connected Wi-Fi or
 * mobile network differs from the last one handled, it sends the app-level
 * ACTION_NETWORK_STATE_CHANGE broadcast, with EXTRA_WIFI_STATE telling whether it is Wi-Fi, and
 * starts ImageUploadService. The last network handled is kept in a static field, so repeated
 * broadcasts for the same network do nothing.
 */
package com.teldetor.businesscard.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.util.image.ImageUploadService;

/**
 * 作用：广播：网络状态监听 <br>
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	/**
	 * 发出广播的Action网络状态变更
	 */
	public static final String ACTION_NETWORK_STATE_CHANGE = "com.teldetor.common.network_state_change";

	/**
	 * 网络状态变更Extra,boolean,当前是否为Wifi连接
	 */
	public static final String EXTRA_WIFI_STATE = "extra_wifi_state";

	/**
	 * Extra info of the last network acted on, starting as null. A disconnect does not clear it,
	 * so reconnecting to the same network triggers nothing.
	 */
	private static String sCurrentNetwork;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception is caught and printed, so a failing lookup never escapes onReceive.
		try {
			// 未登录时不处理
			if(!UserUtil.isLogin())return;
			
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// Wi-Fi is checked first, so when both Wi-Fi and mobile report CONNECTED only
				// Wi-Fi is handled.
				if (wifiNetwork != null && wifiNetwork.getState() != null && NetworkInfo.State.CONNECTED == wifiNetwork.getState()) {
					//wifi已连接,相同网络不做操作
					if(!StringUtil.equals(sCurrentNetwork, wifiNetwork.getExtraInfo())) {
						// The field is updated before notifying, so a second broadcast for this
						// network is skipped.
						sCurrentNetwork = wifiNetwork.getExtraInfo();
						onNetworkChange(context, true);
					}
				} else if (mobileNetwork != null && mobileNetwork.getState() != null && NetworkInfo.State.CONNECTED == mobileNetwork.getState()) {
					//手机流量连接,相同网络不做操作
					if(!StringUtil.equals(sCurrentNetwork, mobileNetwork.getExtraInfo())) {
						sCurrentNetwork = mobileNetwork.getExtraInfo();
						onNetworkChange(context, false);
					}
				}
			}
        } catch (Exception e) {
        		e.printStackTrace();
        }
	}
	//网络切换后的操作
	private void onNetworkChange(Context context, boolean isWifi) {
		context.sendBroadcast(new Intent(ACTION_NETWORK_STATE_CHANGE).putExtra(EXTRA_WIFI_STATE, isWifi));
		// Uses the application object rather than the receiver's context to start the service.
		App.app.startService(new Intent(App.app, ImageUploadService.class));//图片服务开启
	}
}
