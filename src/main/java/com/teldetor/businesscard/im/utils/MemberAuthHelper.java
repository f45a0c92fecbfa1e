/*
 * Opens the per-member permission panel for the sender of a tapped chat message. The caller sets
 * the context, the visible message list and the tapped message, then calls show(). show() ignores
 * your own messages and unknown teams. For identity 0 or 1 it uses the relation cached in
 * MemberAuth.CACHE, or fetches relations for nearby senders while a loading dialog is shown. The
 * fetch result or a two-second timeout posted to a static Handler then builds a MemberAuth panel.
 * The panel's result is turned into broadcasts.
 */
package com.teldetor.businesscard.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.provider.req.ReqMemberAuth;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberAuth;
import com.teldetor.businesscard.im.service.GroupService;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 调起权限设置面板(点头像,点@成员)
 */
public class MemberAuthHelper {

	/**
	 * Key of the delayed timeout message; show(), the dialog's cancel listener and AuthCallback
	 * use it to post or remove that message.
	 */
	private static final int MESSAGE_CANCEL_AUTH = 1;
	/**
	 * Shared by every helper; it is built with no Looper, so it uses the looper of the thread that
	 * first loads this class.
	 */
	private static Handler sHandler = new SessionHandler();

	private static class SessionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Timeout path: the helper sent as msg.obj cancels its request and dialog, then opens
			// the panel with no relation data, so the more options are disabled.
			if (msg.what == MESSAGE_CANCEL_AUTH) {
				MemberAuthHelper helper = (MemberAuthHelper) msg.obj;
				helper.cancel();
				helper.createAndShow(null);
			}
		}
	}

	private int mPosition;
	private Context mContext;
	/**
	 * Pending relation request; cancelled on timeout or when the loading dialog is cancelled.
	 */
	private Call mCall;
	/**
	 * Both are set in show(), the group id from the team lookup and the target from the message
	 * sender; together they key MemberAuth.CACHE.
	 */
	private String mGroupId, mTargetUserId;
	private IMMessage mMessage;
	private List<IMMessage> mMessageList;
	private LoadingDialog loadingDialog;

	public MemberAuthHelper(Context context) {
		mContext = context;
	}

	public void setMessageList(List<IMMessage> messageList) {
		mMessageList = messageList;
	}

	public void setMessage(int position, IMMessage message) {
		mPosition = position;
		mMessage = message;
	}

	public void show() {
		mTargetUserId = IMMessageUtil.getMessageUserId(mMessage);
		if (UserUtil.getId().equals(mTargetUserId)) return; //自己
		GroupBean team = GroupService.getGroup(mMessage.getSessionId());
		if (team == null) return; //团队不存在
		mGroupId = team.id;
		// Only identities 0 and 1 load relation data; any other identity opens the panel at once
		// with no data and no network call.
		int identify = GroupService.getUserType(mMessage.getSessionId(), UserUtil.getId());
		if(identify==0||identify==1){
			//优先使用缓存
			UserCircleRelBean model = MemberAuth.CACHE.get(mGroupId, mTargetUserId);
			if (model != null) {
				createAndShow(model);
				return;
			}
			//加载loading
			List<String> userIds = IMMessageUtil.getAroundIds(mMessageList, mPosition, mMessage);
			if (ListUtil.isEmpty(userIds)) return;
			// mContext must be an Activity, or this cast throws.
			loadingDialog = new LoadingDialog((Activity) mContext);
			loadingDialog.show();

			//请求获取联系人配置
			mCall = GroupManager.getMemberAuth(mGroupId, StringUtil.join(userIds, ","), new AuthCallback(), null);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					sHandler.removeMessages(MESSAGE_CANCEL_AUTH);
					mCall.cancel();
				}
			});
			// If AuthCallback has not completed within 2000 ms, SessionHandler cancels the call
			// and shows the panel without data; when onComplete runs first it removes this
			// message.
			sHandler.sendMessageDelayed(sHandler.obtainMessage(MESSAGE_CANCEL_AUTH, this), 2000);
		}else{
			createAndShow(null);
		}
	}

	/**
	 * Builds AuthParams from the sender brief and the locally stored group profile, then shows the
	 * panel; with a null model the mute and live fields are left unset and more is disabled.
	 */
	private void createAndShow(UserCircleRelBean model) {
		MemberAuth.AuthParams params = new MemberAuth.AuthParams();
		Pair<String, String> userBrief = IMMessageUtil.getMessageUserBrief(mMessage);
		if (userBrief != null) {
			params.targetUserId = userBrief.first;
			params.fromNick = userBrief.second;
		}
		GroupProfileBean group = new GroupDaoImpl().findGroupById(mGroupId);
		// A failure in any lookup is logged and the panel is still shown; fields set before the
		// exception keep their values.
		try {
			params.tid = mMessage.getSessionId();
			params.groupId = mGroupId;
			params.myUserType = GroupService.getUserType(mMessage.getSessionId(), UserUtil.getId());
			params.targetUserType = GroupService.getUserType(mMessage.getSessionId(), params.targetUserId);
			if (model != null) {
				params.targetMute = model.state;
				params.targetLiveAuth = model.liveAuth;
				params.targetAudioLiveAuth=model.audioLiveAuth;
				params.targetDocVideoAuth=model.docVideoAuth;
				params.targetMiniVideoAuth=model.miniVideoAuth;
				// Group live settings are copied only when relation data exists and the group
				// profile was found locally.
				if (group != null) {
					params.groupLiveAuthority = group.auth.liveAuth;
					params.myAuthLive = group.auth.authMemberLive;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MemberAuth auth = new MemberAuth((Activity) mContext, params);
		// The @ action is offered only in team sessions.
		if (mMessage.getSessionType().equals(SessionTypeEnum.Team)) auth.setAtUsable(true);
		auth.setMoreEnabled(model != null);/*有权限*/
		auth.setModelUserCircleRel(model);
		// Private chat is turned off when the local profile role is neither 0 nor 1 and
		// p2pChatState is 1.
		if (group != null && group.basic.role != 0 && group.basic.role != 1 && group.p2pChatState == 1) {
			auth.setChatEnabled(false);/*普通成员禁止私聊*/
		}
		auth.setCallback(new OnAuthCompleted());
		auth.show();
	}

	/**
	 * Handles the relation response; toasts are off, so a failed request only leads to a panel
	 * without data.
	 */
	private class AuthCallback extends NetCallbackWrapper {

		AuthCallback() {
			setToastEnabled(false);
		}

		@Override
		public void onComplete() {
			sHandler.removeMessages(MESSAGE_CANCEL_AUTH);
			UserCircleRelBean bean = null;
			// The whole response is cached under the group, then the tapped sender is read back; a
			// sender missing from the response leaves bean null.
			if (getReq() instanceof ReqMemberAuth && getReq().code == 0 && getReq().hasData()) {
				MemberAuth.CACHE.put(mGroupId, ((ReqMemberAuth) getReq()).getData());
				bean = MemberAuth.CACHE.get(mGroupId, mTargetUserId);
			}
			// loadingDialog is set here, since the request only starts after the dialog is created
			// in show().
			loadingDialog.dismiss();
			createAndShow(bean);
		}
	}

	/**
	 * Used by the timeout path; the isCanceled check skips a call that was already cancelled
	 * through the dialog.
	 */
	private void cancel() {
		if (mCall != null && !mCall.isCanceled()) {
			mCall.cancel();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private class OnAuthCompleted implements Callback<MemberAuth.AuthResponse> {

		@Override
		public void execute(MemberAuth.AuthResponse response) {
			// A non-zero responseCode sends no broadcast.
			if (response.responseCode != 0) return;
			if (response.type == 10) { /*@成员*/
				Intent intent = new Intent();
				intent.setAction("action_at_member");
				intent.putExtra("data", (TeamMember) response.obj);
				mContext.sendBroadcast(intent);
			} else if (response.type == 9 || response.type == 13) { /*删除成员*/
				Intent intent = new Intent();
				intent.setAction("intent_filter_delete_member");
				// The removed user's id goes into a one-element list under ids; a null relation
				// object sends nothing.
				ArrayList<String> arrayList = new ArrayList<>();
				UserCircleRelBean bean = ((UserCircleRelBean) response.obj);
				if (bean == null) return;
				arrayList.add(bean.getUserId());
				intent.putStringArrayListExtra("ids", arrayList);
				mContext.sendBroadcast(intent);
			}
		}
	}
}
