package com.teldetor.businesscard.common;

/**
 * 作用：<Request Code请求码，避免Code重复定义> <br>
 */
public class RequestCode {
	/**
	 * IM Code
	 */
	public static class IM {
		/**
		 * 选择的名片转发
		 */
		public static final int CARD = 10;
		/**
		 * 能量卡详情
		 */
		public static final int ENERGY = 11;
		/**
		 * 活动详情
		 */
		public static final int ACTIVITY = 12;
		/**
		 * 广发详情
		 */
		public static final int TOPIC = 13;
		/**
		 * 消息转发
		 */
		public static final int MESSAGE_FORWARD = 100;
	}

}
