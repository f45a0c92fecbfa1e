package com.teldetor.businesscard.group.main.bean;

/**
 * Plain holder for the live account status; the codes for each field are listed in the field notes
 * below.
 */
public class LiveAccountStateBean {
	/** 账号状态 -1其他错误 0未开通 1已开通 2停用（租赁方停用） 3暂停（租赁方暂停） 4逾期（租赁方逾期） */
	public int accState;
	/** 当上面0、2、4时，值表示为：（停用、暂停、逾期）距离当前天数 */
	public int accTime;
	/** 停用提示信息 */
	public String pauseMessage;
	/** 停用按钮状态 0未停用 1已停用未解冻 2已停用可解冻 */
	public int pauseState;
	/** 逾期提示信息 */
	public String expireMessage;
	/** 逾期按钮状态 0未逾期 1已逾期未处理 2已逾期未处理 */
	public int expireState;
}
