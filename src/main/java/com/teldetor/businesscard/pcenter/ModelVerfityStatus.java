/*
 * A plain record of one review: the submitter's details, a numeric state, a memo, the auditor, two
 * links and long timestamps.
 */
package com.teldetor.businesscard.pcenter;

public class ModelVerfityStatus {
	public int id;
	public String creator;
	public long createTime;
	public long updateTime;
	public int state;// 审核状态
	public String name;
	public String company;
	public String position;
	public String memo;// 审核备注
	public String auditor;
	public String idLink;
	public String cardLink;
}
