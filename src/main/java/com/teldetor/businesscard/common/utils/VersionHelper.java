/*
 * Asks the server for the latest version with a GET request, compares it to Constant.APP_VERSION,
 * and records the outcome in the static fields versionName and hasNewVersion. Those fields are
 * shared by every instance and only change when the success callback runs. showUploadDialog is
 * separate from the check and shows the upgrade prompt whatever those fields hold.
 */
package com.teldetor.businesscard.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VersionHelper {
	
	//服务器上的版本号
	public static String versionName = "";
	
	//是否有新版本
	public static boolean hasNewVersion = false;  
	
	private Activity mAct;
	
	public VersionHelper(Activity act) {
		mAct = act;
	}
	
	/**
	 * 从服务器获取版本号
	 */
	public void getServerVersion(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", "");
		map.put("version", Constant.APP_VERSION);
		map.put("type", "card");
		// Reset before the request, so a failed or pending check reads as no new version.
		hasNewVersion = false;
		final ReqCommon mReq = new ReqCommon(){
			@Override
			protected void parseResult(@NonNull JSONObject json) throws Exception {
				versionName = json.optString("version", "");
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "upgrade/check-version", map, new NetCallbackAdapter(null){
			public void onGetSucc() {
				super.onGetSucc();
				// The version is compared only when the parsed response code is 0; any other code
				// leaves hasNewVersion false.
				if(mReq.code == 0){
					if(checkVersion(Constant.APP_VERSION, versionName)){
						hasNewVersion = true;
					}
				}
			};
		},	mReq);
	}
	
	/**
	 * 显示升级对话框
	 */
	public void showUploadDialog(final Activity act){
		// Shown without looking at hasNewVersion; the first button only closes the dialog, and the
		// second opens an external web page with FLAG_ACTIVITY_NEW_TASK.
		ConfirmDialog dialog = new ConfirmDialog(act);
		dialog.setTitle("掌门新版本更新升级");
		dialog.setMessage("新版本使用更稳定，更流畅，赶快下载体验吧！");
		dialog.setTwoButtonListener("以后再说", new ConfirmDialog.OnConfirmDialogClickListener() {
			
			@Override
			public void onClick(ConfirmDialog clickedDialog, View clickedButton) {
				clickedDialog.dismiss();
			}
		}, "立即更新", new ConfirmDialog.OnConfirmDialogClickListener() {
			
			@Override
			public void onClick(ConfirmDialog clickedDialog, View clickedButton) {
				act.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.teldetor.mobilecard"))
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				clickedDialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 对比版本,返回true说明需要更新 **/
	public static boolean checkVersion(String ser, String c) {
		// The caller passes the app's own version as ser and the server's as c, so true means the
		// server version is higher.
		if (ser == null || c == null) {
			return false;
		}
		int a;
		int b;
		// Versions whose digits, with the dots removed, parse to 0 are rejected, so empty or zero
		// versions never count as an update.
		a = NumberUtil.parseInt(c.replace(".", ""));
		b = NumberUtil.parseInt(ser.replace(".", ""));
		if (a == 0 || b == 0) {
			return false;
		}
		String[] cp = c.split("\\.");
		String[] sp = ser.split("\\.");
		// Compares numeric segments left to right, treating missing ones as 0: "1.2.10" against
		// "1.2.9" is true, and "1.2" against "1.2.0" is false.
		for (int i = 0; i < Math.max(cp.length, sp.length); i++) {
			int x = i < cp.length ? NumberUtil.parseInt(cp[i]) : 0;
			int y = i < sp.length ? NumberUtil.parseInt(sp[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
