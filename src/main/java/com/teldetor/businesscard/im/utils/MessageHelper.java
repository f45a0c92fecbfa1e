/*
 * Builds and sends IM messages through the SDK's MsgService, and makes short preview texts for
 * them. The share, text, image, custom and forward methods all send through sendMessage and return
 * the SDK future. Local-only messages go through sendLocalMessage, which marks them successful
 * before saving. onRevokeMessage is reached through a lazily created singleton. A separate path
 * sends custom notifications whose content is a JSON string with type and data fields. The
 * sendLocMsg methods parse JSON content into SystemAttachment tips saved into team or P2P
 * sessions.
 */
package com.teldetor.businesscard.im.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.CustomAttachment;
import com.teldetor.businesscard.im.attach.RedPacketAttachment;
import com.teldetor.businesscard.im.attach.SignInAttachment;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.businesscard.im.attach.SystemAttachment;
import com.teldetor.businesscard.im.attach.TaskAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.support.umeng.ModelShare;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Map;

/**
 * 自定义消息体工具
 */
@SuppressWarnings("TryWithIdenticalCatches,ThrowablePrintedToSystemOut")
public class MessageHelper {

	private static final String TAG = "MessageHelper";

	/**
	 * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
	 * class initialisation runs only once.
	 */
	static class InstanceHolder {
		final static MessageHelper instance = new MessageHelper();
	}

	public static MessageHelper getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 发送分享消息
	 *
	 * @param model     公共分享视图数据模型
	 * @param sessionId 会话Id
	 * @param type      会话类型
	 * @return 最终导致的消息体
	 */
	public static IMMessage share(ModelShare model, String sessionId, SessionTypeEnum type) {
		// Same as the four-argument form with no result callback.
		return share(model, sessionId, type, null);
	}

	/**
	 * 发送分享消息
	 *
	 * @param model      公共分享视图数据模型
	 * @param sessionId  会话Id
	 * @param type       会话类型
	 * @param sendResult 最终的消息发送结果
	 * @return 最终导致的消息体
	 */
	public static IMMessage share(ModelShare model, String sessionId, SessionTypeEnum type, RequestCallback sendResult) {
		ContentAttachment attachment = new ContentAttachment();
		attachment.setContentType(model.chatContentType);
		attachment.setId(model.id);
		// innerUrl is used when it holds non-blank text; otherwise shareUrl is used, even if it is
		// blank.
		attachment.setLink(StringUtil.isNotBlank(model.innerUrl) ? model.innerUrl : model.shareUrl);
		attachment.setTitle(model.chatTitle);
		attachment.setPic(model.imgUrl);
		attachment.setDesc(model.chatContent);
		attachment.setBizId(model.bizId);
		attachment.setFollowerId(model.followerId);
		IMMessage message = MessageBuilder.createCustomMessage(sessionId, type, attachment); // 创建自定义消息
		// Sending is asynchronous; the message handed to the SDK is returned at once, and the send
		// result reaches only sendResult.
		sendMessage(message).setCallback(sendResult);
		return message;
	}

	/**
	 * 创建文本消息
	 *
	 * @param sessionId 会话Id
	 * @param type      会话类型
	 * @param text      消息内容
	 * @return 消息
	 */
	public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
		return MessageBuilder.createTextMessage(sessionId, type, text);
	}

	/**
	 * 发送文本消息
	 *
	 * @param sessionId 会话Id
	 * @param type      会话类型
	 * @param text      消息内容
	 * @return
	 */
	public static InvocationFuture<Void> sendText(String sessionId, SessionTypeEnum type, String text) {
		return sendMessage(createTextMessage(sessionId, type, text));
	}

	/**
	 * 发送图片
	 *
	 * @param sessionId 会话Id
	 * @param type      会话类型
	 * @param file      文件
	 * @return
	 */
	public static InvocationFuture<Void> sendImage(String sessionId, SessionTypeEnum type, File file) {
		// The image display name is passed as null.
		return sendMessage(MessageBuilder.createImageMessage(sessionId, type, file, null));
	}

	public static InvocationFuture<Void> sendCustom(String sessionId, SessionTypeEnum type, CustomAttachment customAttachment) {
		return sendMessage(MessageBuilder.createCustomMessage(sessionId, type, customAttachment));
	}

	public static InvocationFuture<Void> sendMessage(IMMessage message) {
		// false is the SDK's resend flag, so each message here is sent as a new one.
		return NIMClient.getService(MsgService.class).sendMessage(message, false);
	}

	public static void sendLocalMessage(IMMessage message, boolean save) {
		// Marked successful before saving, because the message is stored locally and never sent.
		message.setStatus(MsgStatusEnum.success);
		NIMClient.getService(MsgService.class).saveMessageToLocal(message, save);
	}

	/**
	 * Adds a local tip in the revoked message's session. In a team it starts with the sender's
	 * display name from TeamDataCache. In P2P it starts with 你 when the sender is the current
	 * account, and with 对方 otherwise. For any other session type the tip is only 撤回了一条消息.
	 */
	public void onRevokeMessage(IMMessage message) {
		if (message == null) return;
		IMMessage revokeTipMsg = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
		String text = "";
		if (message.getSessionType() == SessionTypeEnum.Team) {
			text = TeamDataCache.getInstance().getTeamMemberDisplayNameYou(message.getSessionId(), message.getFromAccount());
		} else if (message.getSessionType() == SessionTypeEnum.P2P) {
			text = message.getFromAccount().equals(NimUIKit.getAccount()) ? "你" : "对方";
		}
		revokeTipMsg.setContent(text + "撤回了一条消息");
		revokeTipMsg.setStatus(MsgStatusEnum.success);
		// The tip stays local: it adds no unread count, is kept out of cloud history and roaming,
		// and sends no push.
		CustomMessageConfig config = new CustomMessageConfig();
		config.enableUnreadCount = false;
		config.enableHistory = false;
		config.enableRoaming = false;
		config.enablePush = false;
		revokeTipMsg.setConfig(config);

		// Saved with the revoked message's time, so the tip sorts at that message's place; true is
		// the notify flag.
		NIMClient.getService(MsgService.class).saveMessageToLocalEx(revokeTipMsg, true, message.getTime());
	}

	/**
	 * 转发某条消息
	 *
	 * @param message     已存在的消息，一般为从数据库中获取到的消息
	 * @param toAccount   发给谁。用户帐号
	 * @param sessionType 会话类型
	 */
	public static InvocationFuture<Void> forwardMessage(IMMessage message, String toAccount, SessionTypeEnum sessionType) {
		return sendMessage(MessageBuilder.createForwardMessage(message, toAccount, sessionType));
	}

	/**
	 * Only custom messages get a tip; every other type gives an empty string.
	 */
	public static String getNewMsgTip(IMMessage message) {
		if (message.getMsgType() == MsgTypeEnum.custom) {
			return getCustomMsgTip(message.getAttachment());
		}
		return "";
	}

	/**
	 * ContentAttachment and TaskAttachment give the business type name in brackets,
	 * RedPacketAttachment the name without brackets, and tips and system attachments their own
	 * text. A null or unknown attachment fails every instanceof and gives an empty string.
	 */
	public static String getCustomMsgTip(MsgAttachment attachment) {
		if (attachment instanceof TipsAttachment) return ((TipsAttachment) attachment).getTitle();
		else if (attachment instanceof ContentAttachment)
			return "[" + BizTypes.getName(((ContentAttachment) attachment).getContentType()) + "]";
		else if (attachment instanceof StickerAttachment) return "[贴图]";
		else if (attachment instanceof SystemAttachment) return ((SystemAttachment) attachment).getContent();
		else if (attachment instanceof RedPacketAttachment)
			return BizTypes.getName(((RedPacketAttachment) attachment).getContentType());
		else if (attachment instanceof TaskAttachment)
			return "[" + BizTypes.getName(((TaskAttachment) attachment).getContentType()) + "]";
		else if (attachment instanceof SignInAttachment) {
			SignInAttachment signInAttachment=(SignInAttachment)attachment;
			// Content type 42 shows the attachment's own description instead of the type name.
			if (signInAttachment.getContentType()==42){
				return signInAttachment.getDesc();
			}
			return BizTypes.getName(signInAttachment.getContentType());
		}
		return "";
	}

	public static void sendCustomMsgToOnline(String account, int msgType, Map<String, Object> map) {
		// With the online-only flag set, the notification goes to the account only if it is
		// online.
		sendCustomMsg(account, msgType, map, true);
	}

	/**
	 * Sends a P2P custom notification with push, push nick and unread counting off. With msgType 5
	 * and map {a=1}, the content is {"type":5,"data":{"a":1}}. With a null map the data key is
	 * left out, giving {"type":5}.
	 */
	public static void sendCustomMsg(String account, int msgType, Map<String, Object> map, boolean sendToOnlineUserOnly) {
		CustomNotification notification = new CustomNotification();
		notification.setSessionId(account);
		notification.setSessionType(SessionTypeEnum.P2P);

		// 设置请求发送者的推送信息
		CustomNotificationConfig config = new CustomNotificationConfig();
		config.enablePush = false;// 关闭推送能力
		config.enablePushNick = false;// 不推送昵称
		config.enableUnreadCount = false;// 关闭未读计数能力
		notification.setSendToOnlineUserOnly(sendToOnlineUserOnly);
		notification.setConfig(config);
		JSONObject jsonObj = new JSONObject();
		JSONObject dataObj = new JSONObject();
		jsonObj.put("type", msgType);
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				dataObj.put(entry.getKey(), entry.getValue());
			}
			jsonObj.put("data", dataObj);
		}
		notification.setContent(jsonObj.toString());
		NIMClient.getService(MsgService.class).sendCustomNotification(notification);
	}

	/**
	 * 发送本地消息_团队内红包通知
	 *
	 * @param content 参数
	 */
	public static void sendLocMsgRedPacket(String content) {
		// content must be a JSON object; missing keys give null fields, and text fastjson cannot
		// parse throws.
		JSONObject jsonObject = JSONObject.parseObject(content);
		String tid = jsonObject.getString("tid");
		String descc = jsonObject.getString("content");
		String id = jsonObject.getString("id");
		String highlight = jsonObject.getString("highlightedText");
		SystemAttachment tipAttachment = new SystemAttachment();
		tipAttachment.setContentType(BizTypes.System.RED_PACKET_RECEIVE);
		tipAttachment.setContent(descc);
		tipAttachment.setBizId(id);
		tipAttachment.setHighlightedText(highlight);
		// Saved into the team session named by tid; nothing is sent to the server.
		sendLocalMessage(MessageBuilder.createCustomMessage(tid, SessionTypeEnum.Team, tipAttachment), true);
	}

	/**
	 * 发送本地消息_咨询通知
	 *
	 * @param content 参数
	 */
	public static void sendLocMsgCustomer(String content) {
		// Reads the keys from, content and group_id; the tip is saved in the P2P session of the
		// from account, with the group id kept as bizId.
		JSONObject jsonObject = JSONObject.parseObject(content);
		String from = jsonObject.getString("from");
		String descc = jsonObject.getString("content");
		String groupId = jsonObject.getString("group_id");
		SystemAttachment tipAttachment = new SystemAttachment();
		tipAttachment.setContentType(BizTypes.System.P2P_CUSTOMER);
		tipAttachment.setContent(descc);
		tipAttachment.setBizId(groupId);
		sendLocalMessage(MessageBuilder.createCustomMessage(from, SessionTypeEnum.P2P, tipAttachment), true);
	}

	/**
	 * 发送本地消息_团队昵称修改通知
	 *
	 * @param tid 参数
	 */
	public static void sendLocMsgTeamNickname(String tid) {
		String teamNickname = TeamDataCache.getInstance().getDisplayNameWithoutMe(tid + "", UserUtil.getId());
		// bizId stays empty when the team is not cached or cannot be turned into a GroupBean.
		String id = "";
		GroupBean tiTeam = ExtensionParser.toTeam(TeamDataCache.getInstance().getTeamById(tid));
		if (tiTeam != null) {
			id = tiTeam.getId();
		}
		Log.i(TAG, "sendLocMsgTeamNickname: " + id);
		SystemAttachment tipAttachment = new SystemAttachment();
		tipAttachment.setContentType(BizTypes.System.TEAM_CHANGE_NICK);
		tipAttachment.setBizId(id);
		tipAttachment.setContent(teamNickname);
		tipAttachment.setHighlightedText("修改昵称");
		sendLocalMessage(MessageBuilder.createCustomMessage(tid, SessionTypeEnum.Team, tipAttachment), true);
	}

	/**
	 * 获取推送内容*
	 * @param contentType
	 * @param text
	 * @return
	 */
	public static String getCustomMsgTips(int contentType, String text) {
		// Maps a content type to push text: 0 passes text through, 1 to 4 and 100 give fixed
		// phrases, and 10 and any unlisted type give an empty string.
		String msgTxt = "";
		switch (contentType) {
			case 0:
				msgTxt = text;
				break;
			case 1:
				msgTxt = "发来一张图片";
				break;
			case 2:
				msgTxt = "发来一段语音";
				break;
			case 3:
				msgTxt = "发来一段视频";
				break;
			case 4:   //位置
				msgTxt = "发来位置";
				break;
			case 10:
				msgTxt = "";
				break;
			case 100:
				msgTxt = "发来一条消息";
				break;
			default:
				break;
		}
		return msgTxt;
	}

}
