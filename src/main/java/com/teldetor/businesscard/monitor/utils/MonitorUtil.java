/*
 * Wraps EZOpenSDK in static calls: init sets SDK logging and turns P2P off, prepare initializes
 * the library with an app key and sets an access token, isPrepared checks that the singleton
 * exists and holds a non-blank token, and release logs out.
 */
package com.teldetor.businesscard.monitor.utils;

import android.app.Application;

import com.teldetor.base.util.StringUtil;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;

public class MonitorUtil {

	private static final String APP_KEY = "YOUR_APP_KEY";

	private MonitorUtil() {
	}

	public static void init(Application application, boolean debug) {
		EZOpenSDK.showSDKLog(debug);
		EZOpenSDK.enableP2P(false);
	}

	public static void prepare(Application application, String appKey, String accessToken) {
		EZOpenSDK.initLib(application, appKey);
		EZOpenSDK.getInstance().setAccessToken(accessToken);
	}

	public static boolean isPrepared() {
		if (EZOpenSDK.getInstance() == null) {
			return false;
		}
		EZAccessToken ezToken = EZOpenSDK.getInstance().getEZAccessToken();
		return ezToken != null && StringUtil.isNotBlank(ezToken.getAccessToken());
	}

	public static void release() {
		EZOpenSDK.getInstance().logout();
	}

}
