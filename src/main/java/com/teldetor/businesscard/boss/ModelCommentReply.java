package com.teldetor.businesscard.boss;

/**
 * 用于展示
 */
public class ModelCommentReply {

	/**
	 * Display-only reply row. commentId is an int here, while ModelComment.id is a string.
	 */
	public int commentId;// 主键id
	public String beReplyedUserId;// 被回复人id；
	public String beReplyedUserName;// 被回复人名字；
	public String content;
	public String creatorName;// 创建人名字；
	public String creator;// 创建人id；
	
}
