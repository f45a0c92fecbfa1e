/*
 * Numeric codes for the kinds of business content and messages. The class initializer fills two
 * lookup tables, display names and icon resources, keyed by the top-level codes and a few nested
 * ones, which getName and getIcon read. The nested classes group message sub-codes. A number can
 * appear in more than one group (12 is both GROUP_NEW_MEMBER and Tips.JOIN_GROUP), so a code only
 * has meaning together with the group it is read under.
 */
package com.teldetor.businesscard.common;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;

public class BizTypes {

	public static final int TOPIC = 1;
	public static final int ACTIVITY = 3;
	public static final int CARD = 11;
	public static final int GROUP_NEW_MEMBER = 12;
	public static final int ENERGY = 14;
	public static final int GROUP = 15;
	public static final int NEWS = 16;
	public static final int NEWS_SPECIAL = 31;
	public static final int ARTICLE_LIST = 43;
	public static final int GROUP_BUY = 44;
	public static final int COMPANY = 17;
	public static final int QR = 20;
	public static final int LINK = 21;
	public static final int RED_PACKAGE = 28;
	public static final int BUSINESS = 19;
	public static final int BUSINESS_VIDEO = 23;
	public static final int BOSS = 24;
	public static final int VIDEO = 25;
	public static final int AUDIO = 26;
	public static final int LIVE = 27;
	public static final int LIVE_LIST = 32;
	public static final int LIVE_PUSH = 34;
	public static final int SHOP = 29;
	public static final int RED_PACKET_NORMAL = 37;
	public static final int RED_PACKET_RANDOM = 38;
	public static final int RED_PACKET_ASK = 39;

	/**
	 * Holds top-level codes and also Task and SignIn codes (40, 41, 42). Those must stay distinct
	 * from every top-level code, or one name overwrites the other.
	 */
	private static final SparseArray<String> NAMES = new SparseArray<>();
	private static final SparseIntArray ICONS = new SparseIntArray();

	static {
		// Runs once at class load and reads App.app resources, so App.app must be ready before
		// BizTypes is first used.
		setNames();
		setIcons();
	}

	public static String getName(int bizType) {
		// Returns null for codes with no entry, such as GROUP_NEW_MEMBER (12) or BUSINESS (19).
		return NAMES.get(bizType);
	}

	public static int getIcon(int bizType) {
		// SparseIntArray gives 0 for a missing key, for example RED_PACKET_NORMAL (37), so 0 here
		// means no icon.
		return ICONS.get(bizType);
	}

	private static void setNames() {
		NAMES.put(TOPIC, "动态");
		NAMES.put(ACTIVITY, "活动");
		// CARD and ENERGY names come from string resources and follow the app's locale. The other
		// names are fixed literals.
		NAMES.put(CARD, App.app.getString(R.string.business_card));
		NAMES.put(ENERGY, App.app.getString(R.string.energy_card));
		NAMES.put(GROUP, "社群");
		NAMES.put(NEWS, "文章");
		// NEWS, NEWS_SPECIAL and ARTICLE_LIST all show the same name.
		NAMES.put(NEWS_SPECIAL, "文章");
		NAMES.put(COMPANY, "企业");
		NAMES.put(QR, "二维码");
		NAMES.put(LINK, "链接");
		NAMES.put(BOSS, "广场");
		NAMES.put(VIDEO, "节目视频");
		NAMES.put(AUDIO, "节目音频");
		NAMES.put(LIVE, "社群直播详情");
		NAMES.put(LIVE_LIST, "社群直播列表");
		NAMES.put(LIVE_PUSH, "社群直播");
		NAMES.put(RED_PACKET_NORMAL, "发了一个普通红包");
		NAMES.put(RED_PACKET_RANDOM, "发了一个手气红包");
		NAMES.put(RED_PACKET_ASK, "发了一个问答红包");
		NAMES.put(Task.TASK_GROUP, "新手任务消息");
		NAMES.put(SignIn.SIGN_IN_FINISH, "进行了一次打卡");
		NAMES.put(SignIn.SIGN_IN_CREATE, "新建了打卡计划");
		NAMES.put(GROUP_BUY, "拼团详情");
		NAMES.put(ARTICLE_LIST, "文章");
	}

	private static void setIcons() {
		ICONS.put(TOPIC, R.drawable.icon_huati);
		ICONS.put(ACTIVITY, R.drawable.icon_huodong);
		ICONS.put(CARD, R.drawable.icon_mingpian);
		ICONS.put(ENERGY, R.drawable.icon_nlk);
		ICONS.put(GROUP, R.drawable.icon_quanzi);
		ICONS.put(NEWS, R.drawable.def_share_article);
		ICONS.put(NEWS_SPECIAL, R.drawable.def_share_article);
		ICONS.put(COMPANY, R.drawable.icon_qiye);
		ICONS.put(QR, R.drawable.share_def_mp2);
		ICONS.put(LINK, R.drawable.def_share_url);
		ICONS.put(BOSS, R.drawable.icon_boss);
		ICONS.put(VIDEO, R.drawable.def_share_url);
		ICONS.put(AUDIO, R.drawable.def_share_url);
		ICONS.put(LIVE, R.drawable.def_share_live);
		ICONS.put(LIVE_LIST, R.drawable.def_share_live);
		// This icon is taken from the base module's R class, not from this app's R.
		ICONS.put(LIVE_PUSH, com.teldetor.base.R.drawable.notification_update_icon);
		ICONS.put(GROUP_BUY, R.drawable.def_share_url);
		ICONS.put(ARTICLE_LIST, R.drawable.def_share_article);
	}

	/**
	 * Nested codes sit in their own hundreds range: Boss 10xx, Live 11xx plus 18xx, Group 12xx,
	 * Shop 13xx, Card 14xx, Topic 15xx, RewardRain 16xx, Distribution 17xx, Customer 19xx.
	 */
	public static class Boss {
		public static final int BOSS_NEWS = 1001;
		public static final int BOSS_COMMENT_OR_LAUD = 1002;
		public static final int BOSS_LIMIT_PUBLISH = 1003;
		public static final int BOSS_CANCEL_LIMIT_PUBLISH = 1004;
		public static final int BOSS_LIMIT_COMMENT = 1005;
		public static final int BOSS_CANCEL_LIMIT_COMMENT = 1006;
	}

	public static class Live {
		public static final int LIVE_START = 1101;
		public static final int LIVE_STOP = 1102;
		public static final int LIVE_AUTH = 1105;
		public static final int RTC_REQUEST = 1801;
		public static final int RTC_CANCEL = 1802;
		public static final int RTC_AGREE = 1811;
		public static final int RTC_REFUSE = 1812;
	}

	public static class Group {
		public static final int GROUP_BANNED = 1201;
		public static final int GROUP_CANCEL_BANNED = 1202;
		public static final int GROUP_SYSTEM_MSG = 1203; // 群系统消息
		public static final int GROUP_AUTH_MSG = 1207;
	}

	public static class Shop {

		public static final int SHOP_RECOMMEND = 1301; // 推荐
		public static final int SHOP_RECOMMEND_CANCEL = 1302; // 取消推荐

	}

	public static class Card {
		public static final int EXCHANGE = 1401;
		public static final int PUSH = 1402;
	}

	public static class Topic {
		public static final int COMMENT = 1501; // 评论了
		public static final int LAUD = 1502; // 点赞了
	}

	public static class RewardRain {
		public static final int RAIN = 1601; // 下雨
		/**
		 * These red packet codes (1602 to 1604) differ from the top-level RED_PACKET_* codes (37
		 * to 39).
		 */
		public static final int RED_PACKET_NORMAL = 1602;
		public static final int RED_PACKET_RANDOM = 1603;
		public static final int RED_PACKET_ASK = 1604;
	}

	public static class Customer {
		public static final int P2P_CUSTOMER = 1901;
	}

	public static class Distribution {
		public static final int CHANGE = 1701;
	}

	/**
	 * These small codes overlap top-level ones, for example P2P_CUSTOMER 43 equals ARTICLE_LIST.
	 * It also differs from Customer.P2P_CUSTOMER (1901).
	 */
	public static class System {
		public static final int MUTE = 6;
		public static final int P2P_CUSTOMER = 43;
		public static final int MUTE_CANCEL = 22;
		public static final int RED_PACKET_RECEIVE = 36;
		public static final int GROUP_GUIDE = 30; // 群聊引导
		public static final int TEAM_CHANGE_NICK = 45; // 群昵称变化
	}

	/**
	 * These values reuse top-level numbers: 12 is GROUP_NEW_MEMBER, 28 is RED_PACKAGE and 29 is
	 * SHOP.
	 */
	public static class Tips {
		public static final int JOIN_GROUP = 12;
		public static final int REWARD = 28;
		public static final int PRODUCT_RECOMMEND = 29; //推荐
		public static final int GROUP_VIP = 33;
	}

	public static class SignIn {
		public static final int SIGN_IN_CREATE = 41;
		public static final int SIGN_IN_FINISH = 42;
	}

	public static class Task {
		public static final int TASK_GROUP = 40;
	}
}
