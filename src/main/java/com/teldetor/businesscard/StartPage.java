/*
 * Schedules a delayed update check and, when a newer version is reported, shows either a
 * forced-update screen or an optional prompt. Both methods post to a new Handler on the calling
 * thread, so they must run on a thread with a Looper, normally the main thread.
 */
package com.teldetor.businesscard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.teldetor.support.update.ModelUpdate;
import com.teldetor.businesscard.home.ui.UpdateForce;

/**
 * @Description: 启动相关
 */
public class StartPage {

	/**
	 * 检查新版本
	 */
	public static void checkNewVersion(final Context act) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Nothing happens if the update service has not started. The listener is installed
				// before checkUpdate so the result reaches it, and only onCheckComplete acts.
				if (UpdateService.instance != null) {
					UpdateService.instance.setOnUpdateListener(new com.teldetor.support.update.UpdateService.OnUpdateListener() {
						@Override
						public boolean onStartDown() {return false;}
						@Override
						public boolean onStartCheck() {return false;}
						@Override
						public boolean onDownError(String message) {return false;}
						@Override
						public boolean onDownComplete(String file) {return false;}
						@Override
						public boolean onDown(long percent, long total) {return false;}
						@Override
						public boolean onCheckError() {return false;}
						@Override
						public boolean onCheckComplete(boolean hasNew, ModelUpdate model) {
							if (hasNew) {
								showNewVersionDialog(act,model.isForce);
							}
							return false;
						}
						@Override
						public void onShowUpdateDialog() {}
					});
					UpdateService.instance.checkUpdate();
				}
			}
		}, 2000);/*2秒后检查更新*/
		
	}
	
	/**
	 * 显示新版本更新提示
	 */
	public static void showNewVersionDialog(final Context act, final boolean isForce) {
		// After one second, a forced update starts UpdateForce through the application context,
		// which needs FLAG_ACTIVITY_NEW_TASK, unless that screen is already showing.
		if (act == null) return;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isForce) {
					if (!UpdateForce.hasIn) {
						//强制更新
						Intent in = new Intent(act, UpdateForce.class);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						App.app.startActivity(in);
					}
				} else {
					//自由选择
					
					NewVersionBroad.show(act, isForce);
				}
			}
		}, 1000);
		
	}
}
