/*
 * Defines the reward event name and its payload, whose inherited result field sits beside the
 * RESULT_ codes.
 */
package com.teldetor.businesscard.pay.consts;

public class PayEvent {

	public static final String REWARD = "com.teldetor.businesscard.pay.reward"; // 打赏

	private static class BasePay {
		public static final int RESULT_FAILED = 2;  // 失败
		public static final int RESULT_SUCCESS = 1; // 成功
		public static final int RESULT_CANCELED = 3; // 取消
		public int result;
	}

	/**
	 * 打赏
	 */
	public static class Reward extends BasePay {
		public int type;
		public String bizId;
		public String price; // 打赏的金额

	}
}
