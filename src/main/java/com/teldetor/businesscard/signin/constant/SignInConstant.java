/*
 * Groups the integer codes the sign-in screens pass around: guide open or closed, plan state,
 * manager or member role, signed state, image flag, the recording cap in seconds and the sign
 * condition type.
 */
package com.teldetor.businesscard.signin.constant;

/**
 * Several codes share the value 0 (guide closed, plan not started, member, not signed, has image),
 * so a value only has meaning alongside the field it came from.
 */
public class SignInConstant {

	/** 签到小向导打开 */
	public static final int SIGN_GUIDE_OPEN = 1;
	/** 签到小向导关闭 */
	public static final int SIGN_GUIDE_CLOSE = 0;

	/** 签到计划未开始 */
	public static final int SIGN_PLAN_NONE = 0;
	/** 签到计划进行中 */
	public static final int SIGN_PLAN_ING = 1;
	/** 签到计划已结束 */
	public static final int SIGN_PLAN_END = 2;
	
	/** 管理员 */
	public static final int PARAM_IS_MANAGER = 1;
	/** 普通成员 */
	public static final int PARAM_IS_MEMBER = 0;
	
	/** 未签到 */
	public static final int SIGN_RANK_NO_SIGNED = 0;
	
	/**
	 * 是否无图片,1无图,0有图
	 */
	public static final int SIGN_HAS_IMG = 0; // 有图片
	public static final int SIGN_NO_IMG = 1; // 无图片
	
	/**
	 * 签到录制最大时长
	 */
	public static final int VOICE_RECORD_MAX_DUTION = 60;

	/**
	 * 签到条件为自定义
	 */
	public static final int DO_SIGN_CUSTOM = 1;
	/**
	 * 签到条件为模板
	 */
	public static final int DO_SIGN_TEMPLATE = 2;
}
