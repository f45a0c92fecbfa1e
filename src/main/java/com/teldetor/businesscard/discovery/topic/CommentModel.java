/*
 * Plain holder for one comment; replys starts as an empty list so a parser can add reply entries
 * directly without creating it.
 */
package com.teldetor.businesscard.discovery.topic;

import java.util.ArrayList;
import java.util.List;

public class CommentModel {
	public String content;
	public String createTime;
	public String creator;
	public String id;
	public int level;
	public String creatorName;
	public String beReplyed;
	public String beReplyedName;
	public List<CommentModel> replys = new ArrayList<CommentModel>();
	public int totalCount;
	
}
