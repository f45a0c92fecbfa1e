/*
 * Collects static helpers for group live sessions: a throttled flow that notifies members,
 * requests that open the live edit screens, and integer tests for permissions, types and states.
 * The notify flow runs pushNotification, then checkAndPush once the user confirms. It uses
 * checkLastPushTime and formatTime for the cooldown message, and keeps its state in preferences
 * keyed per circle, written only after the server answers. The edit methods fetch edit data, then
 * start one of two screens with request code 10015. The rest are checks on bit flags or exact
 * codes, some deferring to GroupManager.
 */
package com.teldetor.businesscard.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.req.ReqLiveEdit;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.zmeyes.ui.ZMEyesLiveCreateActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LiveManager {

	/**
	 * Prefixes for the per-circle preference keys; each is joined with the circle id, so every
	 * circle keeps its own last pushed live id, pushing user id and push time.
	 */
	private static final String SP_KEY_GROUP_LIVE_PUSH_ID = "group_live_push_id_";
	private static final String SP_KEY_GROUP_LIVE_PUSH_USER_ID = "group_live_push_user_id_";
	private static final String SP_KEY_GROUP_LIVE_PUSH_TIME = "group_live_push_time_";

	public static void pushNotification(final Activity activity, final String circleId, final int liveId) {
		// Defaults to -1 when nothing was stored, so a circle that never pushed always differs
		// from liveId and skips the cooldown check.
		final int lastPushId = PreferencesUtils.getInt(activity, SP_KEY_GROUP_LIVE_PUSH_ID + circleId, -1);
		// 16214: last push was sent by the current user, 16213: by another manager
		int code = UserUtil.getId().equals(PreferencesUtils.getString(activity, SP_KEY_GROUP_LIVE_PUSH_USER_ID + circleId)) ? 16214 : 16213;
		// The stored threshold is in minutes; for example 30 becomes 30 * 60 * 1000 = 1,800,000
		// ms. With the default 0 the cooldown ends at the last push time itself.
		final long pushThreshold = PreferencesUtils.getInt(activity, "live_push_threshold", 0) * 60L * 1000L;
		// The cooldown check only runs for the live that was last pushed in this circle; while the
		// cooldown lasts it shows its own message and returns false, so the confirm dialog is
		// skipped.
		if (lastPushId != liveId || checkLastPushTime(activity, PreferencesUtils.getLong(activity, SP_KEY_GROUP_LIVE_PUSH_TIME + circleId, -1), code, pushThreshold)) {
			new ConfirmDialog(activity).setTitle("每" + formatTime(pushThreshold) + "可通知提醒一次，确定现在提醒？").setTwoButtonListener("暂不提醒", null, "立即提醒", new ConfirmDialog.OnConfirmDialogClickListener() {
				@Override
				public void onClick(ConfirmDialog dialog, View view) {
					dialog.dismiss();
					// The server decides again, so a push made elsewhere since the local record
					// was written is still caught there.
					checkAndPush(activity, circleId, liveId, pushThreshold);
				}
			}).show();
		}
	}

	private static void checkAndPush(final Activity activity, final String circleId, final int liveId, final long pushThreshold) {
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("liveId", liveId + "");
		params.put("userId", UserUtil.getId());
		final ReqResult req = new ReqResult();
		NetAsynTask.connectByPost("https://m.bizcard.example/api/zm/live/notify/push/", params, new NetCallbackWrapper(loadingDialog, req) {
					@Override
					public void onGetSucc() {
						// Read before the code check because both the success branch and the
						// cooldown branch store them.
						long lastPushTime = req.jsonObject.optLong("lastPushTime");
						String userId = req.jsonObject.optString("userId");
						if (req.code == 0) {
							ToastUtil.showMessage("提醒成功");
							saveLastPushTime(userId, lastPushTime);
						} else if (req.code == 16213 || req.code == 16214) {
							// The server refused because of a cooldown; only the remaining-time
							// dialog matters here, so the return value is ignored. Saving the
							// server's time lets the next tap be stopped locally without a
							// request.
							checkLastPushTime(activity, lastPushTime, req.code, pushThreshold);
							saveLastPushTime(userId, lastPushTime);
						} else {
							// Any other code goes to the wrapper's default handling.
							super.onGetSucc();
						}
					}

					private void saveLastPushTime(String userId, long lastPushTime) {
						// Recording the live id makes a later pushNotification for the same live
						// run the cooldown check.
						PreferencesUtils.putInt(activity, SP_KEY_GROUP_LIVE_PUSH_ID + circleId, liveId);
						PreferencesUtils.putString(activity, SP_KEY_GROUP_LIVE_PUSH_USER_ID + circleId, userId);
						PreferencesUtils.putLong(activity, SP_KEY_GROUP_LIVE_PUSH_TIME + circleId, lastPushTime);
					}
				}
		, req);
	}

	private static boolean checkLastPushTime(Activity activity, long lastPushTime, int code, long pushThreshold) {
		// Remaining cooldown in ms. Example: with a 30 minute threshold and a last push 10 minutes
		// ago, 20 minutes remain, so the dialog shows about 20 minutes and false is returned.
		long peroid = lastPushTime + pushThreshold - System.currentTimeMillis();
		// A missing record (-1) or 0 counts as no prior push, so the result is true.
		if (lastPushTime > 0 && peroid > 0) {
			String content = "";
			if (code == 16213) {
				content = "群主或其他管理员已通知提醒了，距离下次提醒还有";
			} else {
				content = "已通知提醒了，距离下次提醒还有";
			}
			new ConfirmDialog(activity).setTitle(content + formatTime(peroid)).setSingleButtonListener(null).show();
			return false;
		}
		return true;
	}

	private static String formatTime(long lastPushTime) {
		int[] times = DateUtil.parseMillis(lastPushTime);
		// Index 0 carries the hours label and index 1 the minutes label. Anything under a full
		// minute is shown as one minute rather than as nothing. For 90 minutes the text reads 1
		// hour 30 minutes; for exactly 2 hours the zero minute part is dropped.
		if (times[0] == 0 && times[1] == 0) {
			return "1分钟";
		} else {
			return (times[0] > 0 ? times[0] + "小时" : "") + (times[1] > 0 ? times[1] + "分钟" : "");
		}
	}


	/**
	 * Returns the Call so the caller can cancel it; taskId is passed on to NetAsynTask.
	 */
	public static Call getLiveBar(String circleId, int liveId, ReqResult req, NetCallback callback, String taskId) {
		Map<String, String> params = new HashMap<>();
		params.put("liveId", liveId + "");
		params.put("circleId", circleId);
		return NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/live/bar/", params, callback, req, taskId);
	}

	public static void getLiveTypes(String circleId, NetCallbackWrapper callback, BaseRequest<Object> req, String taskId) {
		Map<String, String> params = new HashMap<>();
		params.put("circleId", circleId);
		NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/live/circle/type/list", params, callback, req, taskId);
	}

	public static boolean hasLiveAuth(int authority) {
		// Only bits 2, 4, 8, 16 and 32 count; bit 1 (hasPPT) does not. For example, authority 1
		// gives false and 6 gives true.
		return hasAudioAuth(authority) || hasVideoAuth(authority) || hasMiniVideoAuth(authority) || hasDocVideoAuth(authority) || hasEyesAuth(authority);
	}

	public static boolean haveLiveAuth(int tmpType, String createId, int authority) {
		// Managers pass regardless of authority; anyone else needs some live bit and must be the
		// live's creator.
		return GroupManager.isManager(tmpType) || (hasLiveAuth(authority) && LiveManager.isCreator(createId));
	}

	public static void getLiveEdit(final CircleBean circleBean, final Activity activity, LiveBean liveBean, final String circleId, final int liveId, final int userType, final int liveAuthority, final int liveSource) {
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show("请稍后");
		final ReqLiveEdit req = new ReqLiveEdit(liveBean);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("liveId", String.valueOf(liveId));
		NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/live/edit-info", params, new NetCallbackWrapper(req) {
			@Override
			public void onComplete() {
				// The loading dialog is closed here rather than handed to the wrapper's
				// constructor as checkAndPush does.
				loadingDialog.dismiss();
			}

			@Override
			public void onGetSucc() {
				// Source 10 opens the ZMEyes create screen with the fetched live; every other
				// source opens LiveSetting. Both use request code 10015, so the caller handles
				// their results in one place.
				if (liveSource == 10) {
					ZMEyesLiveCreateActivity.startForResult(activity, req.mLive, circleId, "", 10015);
				} else {
					// The flags come straight from the CircleBean; editLive builds the same extras
					// from a GroupProfileBean.
					activity.startActivityForResult(new Intent(activity.getApplicationContext(), LiveSetting.class)
							.putExtra("extra_model", req.mLive)
							.putExtra("extra_number", userType)
							.putExtra("liveAuthority", liveAuthority)
							.putExtra("liveVip", circleBean.vip)
							.putExtra("extra_id", circleId)
							.putExtra("liveNumberState", circleBean.liveNumberState)
							.putExtra("relayAuth", circleBean.relayAuth)
							.putExtra("code", circleBean.code)
							.putExtra("salesType", circleBean.salesType)
							.putExtra("unionAuth", circleBean.unionAuth), 10015);
				}
			}
		}, req);
	}

	/**
	 * Follows the same flow as getLiveEdit; type is sent as the liveId parameter.
	 */
	public static void editLive(final GroupProfileBean group, final Activity activity, final LiveBean live, final String id, final int type, final int userType,
								final int liveAuthority, final int liveSource) {
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show("请稍后");
		final ReqLiveEdit req = new ReqLiveEdit(live);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", id);
		params.put("liveId", String.valueOf(type));
		NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/live/edit-info", params, new NetCallbackWrapper(req) {
			@Override
			public void onComplete() {
				loadingDialog.dismiss();
			}

			@Override
			public void onGetSucc() {
				if (liveSource == 10) {
					ZMEyesLiveCreateActivity.startForResult(activity, req.mLive, id, "", 10015);
				} else {
					activity.startActivityForResult(new Intent(activity.getApplicationContext(), LiveSetting.class)
							.putExtra("extra_model", req.mLive)
							.putExtra("extra_number", userType)
							.putExtra("liveAuthority", liveAuthority)
							.putExtra("liveVip", (StringUtil.isNotBlank(group.auth.vipUrl) ? 1 : 0))
							.putExtra("extra_id", id)
							.putExtra("liveNumberState", group.auth.liveAccountState)
							.putExtra("relayAuth", group.auth.relayAuth)
							.putExtra("code", group.code)
							.putExtra("salesType", group.auth.salesType)
							.putExtra("unionAuth", group.auth.unionAuth), 10015);
				}
			}
		}, req);
	}

	public static boolean isCreator(String createId) {
		return UserUtil.getId().equals(createId);
	}

	public static boolean hasDocAuth(boolean home, int liveType, int docType, int authority, int role, String creator) {
		if (home) {
			// From home the document type must also be 2. Because && binds tighter than ||, the
			// last part reads: a manager, or a creator who is also a member. Relay types 2 and 4
			// never pass.
			return !isRelay(liveType) && docType == 2 && GroupManager.hasDocAuth(authority) && (GroupManager.isManager(role) || isCreator(creator) && GroupManager.isMember(role));
		}
		return !isRelay(liveType) && GroupManager.hasDocAuth(authority) && (GroupManager.isManager(role) || isCreator(creator) && GroupManager.isMember(role));
	}

	public static boolean enableStreaming(LiveBean live, int type) {
		// Needs a manager or the creator, a live that is not playing, an editable source, and a
		// source other than 8 or 10.
		return (GroupManager.isManager(type) || isCreator(live.creator)) && !LiveBean.isPlaying(live.liveState) && LiveBean.isEditable(live.liveSource) && live.liveSource != 8 && live.liveSource != 10;
	}

	public static boolean enableEditLive(int type, String creator) {
		return GroupManager.isManager(type) || isCreator(creator);
	}

	public static boolean enableDeleteLive(int type, int tmpState) {
		// Only managers may delete, and never while the live is playing.
		return GroupManager.isManager(type) && !LiveBean.isPlaying(tmpState);
	}

	public static boolean enableRelay(int liveType) {
		return liveType == 1 || liveType == 5;
	}

	public static boolean enableToRelay(int liveType) {
		return liveType == 1 || liveType == 5;
	}

	public static boolean enableUnion(int liveType) {
		return liveType == 3 || liveType == 5;
	}


	public static boolean hasAudioAuth(int authority) {
		// Authority is a bit set: 1 PPT, 2 video, 4 audio, 8 mini video, 16 doc video, 32 eyes;
		// each test masks one bit.
		return (authority & 4) == 4;
	}

	public static boolean hasDocVideoAuth(int authority) {
		return (authority & 16) == 16;
	}

	public static boolean hasEyesAuth(int authority) {
		return (authority & 32) == 32;
	}

	public static boolean hasMiniVideoAuth(int authority) {
		return (authority & 8) == 8;
	}

	public static boolean hasPPT(int authority) {
		return (authority & 1) == 1;
	}

	/**
	 * Pay states are compared exactly, not as bits: 20 matches isPayAndVip only, not isPay (4) or
	 * isVip (16).
	 */
	public static boolean hasPaid(int payState) {
		return payState == 1;
	}

	public static boolean hasVideoAuth(int authority) {
		return (authority & 2) == 2;
	}

	public static boolean isAll(int liveType) {
		return liveType == 1;
	}

	public static boolean isAudio(int liveType) {
		return liveType == 2;
	}


	public static boolean isMember(int tmpType) {
		return tmpType == 2;
	}


	public static boolean isMobile(int sourceType) {
		return sourceType == 32;
	}

	public static boolean isMyGroupLive(int iYLType) {
		return iYLType == 0 || iYLType == 1 || iYLType == 3 || iYLType == 5;
	}

	public static boolean isPay(int payState) {
		return payState == 4;
	}

	public static boolean isPayAndVip(int payState) {
		return payState == 20;
	}

	public static boolean isPreview(int tmpState) {
		// tmpState is a bit set (1 streaming, 2 preview, 4 replay); the > 0 guard rejects negative
		// values such as -1, whose bits would all match.
		return tmpState > 0 && (tmpState & 2) == 2;
	}

	public static boolean isPwd(int payState) {
		return payState == 8;
	}

	public static boolean isRelay(int liveType) {
		return liveType == 2 || liveType == 4;
	}

	public static boolean isReplay(int tmpState) {
		return tmpState > 0 && (tmpState & 4) == 4;
	}

	public static boolean isStreaming(int tmpState) {
		return tmpState > 0 && (tmpState & 1) == 1;
	}

	public static boolean isVideo(int liveType) {
		return liveType == 1 || liveType == 3;
	}

	public static boolean isVip(int payState) {
		return payState == 16;
	}
}
