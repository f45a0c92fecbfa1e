/*
 * Holds one topic record: its text, counts, author, circle and picture links. It is Serializable,
 * and afinal's sqlite annotations map it to a table. The picture lists live in two transient
 * String arrays, which are not stored. Each array has a private pipe-joined string twin that is
 * stored in their place. The paired getters and setters keep each array and its string in step, so
 * anything that saves or loads the record must go through getPicUrls/setPicUrls and
 * getPicLargeUrls/setPicLargeUrls to keep the arrays.
 */
package com.teldetor.businesscard.discovery.topic;

import com.teldetor.base.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/** 话题 **/
public class TopicModel implements Serializable {
	@Id
	public String    id;
	public String    topicContent;
	public String    userId;
	public String    staticUrl;
	public int       commentNum;
	public boolean   isLauded;
	/**认证状态**/
	public int       authState;
	/**分享链接**/
	public String    shareUrl;
	/**图片**/
	@Transient
	public String[]  picUrl;
	/**
	 * The stored form of picUrl, for example "a.jpg|b.jpg" for the array ["a.jpg","b.jpg"]. Only
	 * the accessors below read or write it.
	 */
	private String   picUrls;
	@Transient
	public String[]  picLargeUrl;
	private String   picLargeUrls;
	/**标题**/
	public String    topicTitle;
	/**时间**/
	public String    time;
	/**分享数量**/
	public int       shareNum;
	/**图片数量**/
	public int       pictureNum;
	/**赞**/
	public int       laudNum;
	
	/**创建者id**/
	public String    creator;
	/**话题发布时间**/
	public String    createTime;
	/**关注数量**/
	public String    attentionNum;
	/**是否点击点赞**/
	public boolean   isclicklaud;
	/**圈子id**/
	public String    circleid;
	
	/**
	 * circleName and creatorName are kept out of the table mapping, so they are lost on a reload
	 * from the database and must be filled again after it.
	 */
	@Transient
	public String    circleName;
	@Transient
	public String    creatorName;
	
	/**状态**/
	public int       state;

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTopicContent() {
		return topicContent;
	}
	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStaticUrl() {
		return staticUrl;
	}
	public void setStaticUrl(String staticUrl) {
		this.staticUrl = staticUrl;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public boolean isLauded() {
		return isLauded;
	}
	public void setLauded(boolean isLauded) {
		this.isLauded = isLauded;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String[] getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String[] picUrl) {
		this.picUrl = picUrl;
	}
	public String[] getPicLargeUrl() {
		return picLargeUrl;
	}
	public void setPicLargeUrl(String[] picLargeUrl) {
		this.picLargeUrl = picLargeUrl;
	}
	public String getTopicTitle() {
		return topicTitle;
	}
	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getShareNum() {
		return shareNum;
	}
	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}
	public int getPictureNum() {
		return pictureNum;
	}
	public void setPictureNum(int pictureNum) {
		this.pictureNum = pictureNum;
	}
	public int getLaudNum() {
		return laudNum;
	}
	public void setLaudNum(int laudNum) {
		this.laudNum = laudNum;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAttentionNum() {
		return attentionNum;
	}
	public void setAttentionNum(String attentionNum) {
		this.attentionNum = attentionNum;
	}
	public boolean isIsclicklaud() {
		return isclicklaud;
	}
	public void setIsclicklaud(boolean isclicklaud) {
		this.isclicklaud = isclicklaud;
	}
	public String getCircleid() {
		return circleid;
	}
	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * Rebuilds the joined string from picUrl whenever the array has entries. A null or empty array
	 * returns whatever string was last set, which may be null.
	 */
	public String getPicUrls() {
		if(null != picUrl && picUrl.length > 0){
			picUrls = StringUtil.join(picUrl, "|");
		}
		
		return picUrls;
	}
	/**
	 * The pipe is escaped because split takes a regex. "a.jpg|b.jpg" gives two entries. A blank
	 * string leaves picUrl unchanged, while the string field still takes the blank value. split
	 * also drops trailing empty parts, so "a.jpg||" gives one entry.
	 */
	public void setPicUrls(String picUrls) {
		if(StringUtil.isNotBlank(picUrls)){
			picUrl = picUrls.split("\\|");
		}
		this.picUrls = picUrls;
	}
	/**
	 * Works like getPicUrls, but for the large-image array.
	 */
	public String getPicLargeUrls() {
		if(null != picLargeUrl && picLargeUrl.length > 0){
			picLargeUrls = StringUtil.join(picLargeUrl, "|");
		}
		return picLargeUrls;
	}
	/**
	 * Works like setPicUrls: it splits on an escaped pipe, and a blank value leaves picLargeUrl
	 * untouched.
	 */
	public void setPicLargeUrls(String picLargeUrls) {
		if(StringUtil.isNotBlank(picLargeUrls)){
			picLargeUrl = picLargeUrls.split("\\|");
		}
		this.picLargeUrls = picLargeUrls;
	}
	public int getAuthState() {
		return authState;
	}
	public void setAuthState(int authState) {
		this.authState = authState;
	}
	
	
	/**
	 * The arrays are printed through Arrays.toString so that their contents show instead of the
	 * array identity. authState, state, circleName and creatorName are not printed.
	 */
	@Override
	public String toString() {
		return "TopicModel [id=" + id + ", topicContent=" + topicContent
				+ ", userId=" + userId + ", staticUrl=" + staticUrl
				+ ", commentNum=" + commentNum + ", isLauded=" + isLauded
				+ ", shareUrl=" + shareUrl + ", picUrl="
				+ Arrays.toString(picUrl) + ", picLargeUrl="
				+ Arrays.toString(picLargeUrl) + ", topicTitle=" + topicTitle
				+ ", time=" + time + ", shareNum=" + shareNum
				+ ", pictureNum=" + pictureNum + ", laudNum=" + laudNum
				+ ", creator=" + creator + ", createTime=" + createTime
				+ ", attentionNum=" + attentionNum + ", isclicklaud="
				+ isclicklaud + ", circleid=" + circleid + "]";
	}

}
