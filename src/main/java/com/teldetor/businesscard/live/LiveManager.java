/*
 * Static helpers for live-stream reminders in a group: pushNotification decides whether a reminder
 * may be sent and asks the user to confirm, then checkAndPush posts it to the server. The last
 * push per group is kept in shared preferences under keys suffixed with the groupId (liveId,
 * pushing userId and push time), written by saveLastPushTime after the server answers.
 * checkLastPushTime and formatTime turn the remaining wait into dialog text. getLiveBar is a
 * separate GET request for a live's basic information.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class LiveManager {

	private static final String SP_KEY_GROUP_LIVE_PUSH_ID = "group_live_push_id_";
	private static final String SP_KEY_GROUP_LIVE_PUSH_USER_ID = "group_live_push_user_id_";
	private static final String SP_KEY_GROUP_LIVE_PUSH_TIME = "group_live_push_time_";

	/**
	 * 直播信息通知提醒
	 *
	 * @param context
	 * @param groupId
	 * @param liveId
	 */
	public static void pushNotification(final Activity context, final String groupId, final int liveId) {
		// -1 when nothing is stored for this group.
		int lastLiveId = PreferencesUtils.getInt(context, SP_KEY_GROUP_LIVE_PUSH_ID + groupId, -1);
		final int code;
		// Compares the current user with the user stored for the last push; the resulting code
		// only selects the wording of the wait message.
		boolean isSelfPush = User.getId().equals(PreferencesUtils.getString(context, SP_KEY_GROUP_LIVE_PUSH_USER_ID + groupId));
		if (isSelfPush) {
			code = 16214;
		} else {
			code = 16213;
		}
		// The threshold is stored in minutes and converted to milliseconds, so 30 gives 1,800,000.
		// With nothing stored it is 0, and no wait is enforced.
		final long interval = PreferencesUtils.getInt(context,  "live_push_threshold", 0) * 60000l;

		long preTime = 0l;
		// 是否是同一场直播
		boolean isSameLive = lastLiveId == liveId;
		boolean isLastPushTimeEnable = true;
		// The stored time is consulted only for the same live; a different liveId goes straight to
		// the confirm dialog.
		if(isSameLive){
			preTime = PreferencesUtils.getLong(context, SP_KEY_GROUP_LIVE_PUSH_TIME + groupId, -1l);
			isLastPushTimeEnable = checkLastPushTime(context, preTime, code, interval);
		}
		if (isSameLive && !isLastPushTimeEnable) {
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle("每"+ formatTime(interval) +"可通知提醒一次，确定现在提醒？")
		.setTwoButtonListener("暂不提醒", null, "立即提醒", new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(final ConfirmDialog dialog, View v) {
				dialog.dismiss();
				// 检查时间
				checkAndPush(context, groupId, liveId, interval);
			}
		}).show();

	}

	/**
	 * 检查和通知提醒
	 *
	 * @param context
	 * @param groupId
	 * @param liveId
	 */
	private static void checkAndPush(final Activity context, final String groupId, final int liveId, final long interval) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		params.put("circleId", groupId);
		params.put("liveId", liveId + "");
		params.put("userId", User.getId());

		ReqResult req = new ReqResult();
		// @formatter:off
		NetAsynTask.connectByPost(Urls.Live.NOTIFY_PUSH, params, new NetCallbackWrapper(dialog, req) {

			@Override
			public void onGetSucc() {
				// The server's time and user are stored both on success and for the two
				// recent-push codes, so the next local check uses them.
				long lastPushTime = req.jsonObject.optLong("lastPushTime");
				String userId = req.jsonObject.optString("userId");
				
				if(req.code == 0){
					ToastUtil.showMessage("提醒成功");
					saveLastPushTime(userId, lastPushTime);
				}else if (req.code == 16213 || req.code == 16214) {
					
					// The return value is ignored; this only shows the remaining wait when the
					// server reports that the interval has not passed.
					checkLastPushTime(context, lastPushTime, req.code, interval);
					saveLastPushTime(userId, lastPushTime);
				}else {
					super.onGetSucc();
				}

			}

			/**
			 * SharedPreference保存上一次提醒时间
			 * */
			private void saveLastPushTime(String userId, long lastPushTime) {
				PreferencesUtils.putInt(context, SP_KEY_GROUP_LIVE_PUSH_ID + groupId, liveId);
				PreferencesUtils.putString(context, SP_KEY_GROUP_LIVE_PUSH_USER_ID + groupId, userId);
				PreferencesUtils.putLong(context, SP_KEY_GROUP_LIVE_PUSH_TIME + groupId, lastPushTime);
			}

		}, req);
		// @formatter:on
	}

	/**
	 * 提示上一次推送的时间
	 * */
	private static boolean checkLastPushTime(Activity context, long lastPushTime, int code, long interval){
		// Remaining wait in ms. With a 30-minute interval and a push 10 minutes ago, 1,200,000 ms
		// remain, so the dialog shows the wait and false is returned. A non-positive lastPushTime,
		// such as the -1 default, or an elapsed interval returns true without a dialog.
		long intervalTemp = interval + lastPushTime - System.currentTimeMillis();
		boolean canDo = true;
		if (lastPushTime > 0 && intervalTemp > 0) {
			String msg = "";
			if (code == 16213) {
				msg = "群主或其他管理员已通知提醒了，距离下次提醒还有";
			}else {
				msg = "已通知提醒了，距离下次提醒还有";
			}
			
			new ConfirmDialog(context).setTitle(msg + formatTime(intervalTemp)).setSingleButtonListener(null).show();;
			canDo = false;
		}
		return canDo;
	}
	
	private static String formatTime(long time){
		// Entries 0 and 1 of parseMillis are used as hours and minutes. When both are 0 the text
		// is 1分钟, so a wait under a minute still reads one minute. If it yields 1 and 30, the text
		// is 1小时30分钟.
		int[] timeTemp = DateUtil.parseMillis(time);
		String msg = "";
		if (timeTemp[0] == 0 && timeTemp[1] == 0) {
			msg = "1分钟";
		}else {
			msg = (timeTemp[0] > 0 ? (timeTemp[0] + "小时") : "") + (timeTemp[1] > 0 ? timeTemp[1] + "分钟" : "");
		}
		return msg;
	}
	
	/**获取直播基本信息
	 * @param liveId
	 * @param req
	 * @param callback
	 */
	public static void getLiveBar(int liveId, ReqResult req, NetCallback callback){
		// Adds the shared parameters from NetHelper plus liveId, then sends a GET; the caller's
		// req and callback receive the result.
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("liveId", liveId + "");
		NetAsynTask.connectByGet(Urls.Live.LIVE_INTRO_BAR, map, callback, req);
	}
}
