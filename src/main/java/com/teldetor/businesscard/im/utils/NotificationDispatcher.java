/*
 * Turns a system notification type and its JSON content into an RxBus event and posts it. parse
 * reads circleId and time once, then picks a builder by type: 1601 gives a reward event for the
 * circle, 1401 and 1402 give card notices, and 1203 gives a group notice. Any other type, blank
 * content or a parse failure gives null, and nothing is posted.
 */
package com.teldetor.businesscard.im.utils;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.consts.CardEvent;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.pay.consts.PayEvent;

/**
 * 系统通知分发器
 */
@SuppressWarnings(value = {"rawtypes", "unchecked", "unused"})
public class NotificationDispatcher {

	public static void post(int type, String content) {
		Event event = parse(type, content);
		if (event != null) RxBus.getDefault().post(event);
	}

	/**
	 * 红包雨,点赞/收藏名片,团队消息
	 */
	public static Event parse(int type, String content) {
		if (StringUtil.isBlank(content)) return null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(content);
			String circleId = jsonObject.getString("circleId");
			// time is read for every type and is 0 when missing, though the rain event does not
			// use it.
			long time = jsonObject.getLongValue("time");
			if (type == 1601) {
				return parseRain(circleId);
			} else if (type == 1401) {
				return parseCard(time, jsonObject, true);
			} else if (type == 1402) {
				return parseCard(time, jsonObject, false);
			} else if (type == 1203) {
				return parseGroup(time, jsonObject);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 红包雨消息*
	 */
	private static Event parseRain(String circleId) {
		PayEvent.Reward reward = new PayEvent.Reward();
		reward.type = 1601;
		reward.bizId = circleId;
		// Wrapped in a generic Event with a string tag; the card and group notices are themselves
		// returned as the Event.
		return new Event("com.teldetor.businesscard.pay.reward", reward);
	}

	/**
	 * 收藏名片消息,赞名片消息*
	 */
	private static Event parseCard(long time, JSONObject jsonObject, boolean is) {

		CardEvent.Notify notify = new CardEvent.Notify();
		notify.time = time;
		// is is true for type 1401, which counts one exchange; type 1402 takes follow and like
		// counts from the JSON, 0 when missing.
		if (is) {
			notify.exchangeNum = 1;
		} else {

			notify.followNum = jsonObject.getIntValue("followNum");
			notify.laudNum = jsonObject.getIntValue("laudNum");
		}
		return notify;
	}

	/**
	 * 团队消息*
	 */
	private static Event parseGroup(long time, JSONObject jsonObject) {

		GroupEvent.Notify notify = new GroupEvent.Notify();
		notify.time = time;
		// Added to a fresh object, so each field is its starting value plus the JSON count.
		notify.systemNum += jsonObject.getIntValue("systemNum");
		notify.verifyNum += jsonObject.getIntValue("verifyNum");
		return notify;
	}

}
