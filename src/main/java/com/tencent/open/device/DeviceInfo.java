/*
 * Collects device details for the running app. The details are the telephony device id, a cached
 * description string built from build and display fields, and the type of the active network.
 * Failures are absorbed: the id becomes "", the description becomes null, and the network type
 * falls back to "MOBILE".
 */
package com.tencent.open.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {

	static String deviceId;
	private static String deviceInfo;
	
	public static String getDeviceId2(Context context) {
		// A non-empty deviceId takes precedence over querying TelephonyManager. An empty string
		// counts as unset.
		if(deviceId != null && deviceId.length() > 0)
			return deviceId;
		if(context == null)
			return "";
		try {
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getDeviceId();
		}
		catch(Exception e) {
			// Any exception, such as one from a missing phone-state permission, yields "" instead
			// of propagating.
			return "";
		}
	}

	public static String getDeviceInfo(Context context) {
		try {
			// The string is built only once and then reused. If building fails, deviceInfo stays
			// null, so the next call tries again.
			if(deviceInfo == null) {
				WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				manager.getDefaultDisplay().getMetrics(metrics);
				StringBuilder builder = new StringBuilder();
				builder.append("imei=");
				builder.append(getDeviceId2(context));
				builder.append("&");
				builder.append("model=");
				builder.append(Build.MODEL);
				builder.append("&");
				builder.append("os=");
				builder.append(Build.VERSION.RELEASE);
				builder.append("&");
				builder.append("apilevel=");
				builder.append(Build.VERSION.SDK_INT);
				builder.append("&");
				builder.append("display=");
				// The value reads width, then "*", then height, e.g. "display=1080*1920".
				builder.append(metrics.widthPixels + "*" + metrics.heightPixels);
				builder.append("&");
				builder.append("manu=");
				builder.append(Build.MANUFACTURER);
				// Every field, including the last, is followed by "&", so the result always ends
				// with "&".
				builder.append("&");
				deviceInfo = builder.toString();
			}
			return deviceInfo;
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager == null)
			return "MOBILE";
		
		NetworkInfo info = manager.getActiveNetworkInfo();
		if(info != null)
			return info.getTypeName();
		
		// "MOBILE" is also returned when there is no active network.
		return "MOBILE";
	}
	
}
