package com.teldetor.businesscard.news;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 资讯：filled by ReqNewsList / trends.ReqNews from a news row and cached in FinalDb by id; type
 * holds the local channel key, the server's own type is newsType.
 */
public class ModelNews {
	@Id
	public String id;
	public String newsId;
	public String title;
	public String content;		// summary
	public String image;		// pic
	public String time;			// createTime
	public String shareUrl;
	public String rawUrl;
	public String url;
	public String newsType;		// 2-专题
	public String sourceType;	// 4-独家报道
	public int recommend;		// 1-推荐
	public String type;			// 本地缓存的频道
	public boolean isRead;
}
