/*
 * Removes a conversation from the recent-contact list through the IM SDK's message service. The
 * caller passes either the RecentContact object or its contact id and session type.
 */
package com.teldetor.businesscard.im.service;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class IMMessageService {
	public static void deleteRecent(RecentContact recent) {
		MsgService msgService = NIMClient.getService(MsgService.class);
		msgService.deleteRecentContact(recent);
	}

	public static void deleteRecent(String contactId, SessionTypeEnum sessionType) {
		MsgService msgService = NIMClient.getService(MsgService.class);
		msgService.deleteRecentContact2(contactId, sessionType);
	}
}
