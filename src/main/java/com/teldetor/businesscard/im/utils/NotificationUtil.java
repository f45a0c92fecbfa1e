/*
 * Decides whether an IM message should raise a system notification: only text, audio, video,
 * image, tip and custom types do, and a null message or any exception gives false.
 */
package com.teldetor.businesscard.im.utils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 通知公用
 */

public class NotificationUtil {

	/**
	 * 目前有些消息是自定义消息，它们并不应该重走Android系统通知
	 */
	public static boolean isNotification(IMMessage imMessage) {
		if (imMessage == null) {
			return false;
		}
		try {
			switch (imMessage.getMsgType()) {
				case text:
				case audio:
				case video:
				case image:
				case tip:
				case custom:
					return true;
				default:
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
