/*
 * Holds one topic post with its text, counters, image lists and review state; it is Serializable
 * and annotated for afinal's SQLite mapping. Image URLs live in two forms. String arrays used by
 * callers are marked @Transient, so the mapping skips them. Private pipe-separated string fields
 * have no such mark. The string getters rebuild the strings from the arrays, and the string
 * setters split strings back into arrays, which keeps the two forms in step. Everything else is
 * plain getters and setters.
 */
package com.teldetor.businesscard.topic.bean;

import com.teldetor.base.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

//话题
public class TopicBean implements Serializable {
    /**
     * Marks the primary-key column for afinal.
     */
    @Id
    public String id;
    //话题内容
    public String topicContent;
    //作者
    public String userId;
    public String staticUrl;
    //分享链接
    public String shareUrl;

    //评论数
    public int commentNum;
    //是否点赞
    public boolean isLauded;
    //最小图片
    @Transient
    public String[] picUrl;
    /**
     * Persisted form of picUrl; read only through getPicUrls, which refreshes it from the array
     * first.
     */
    private String picUrls;
    //最大图片
    @Transient
    public String[] picLargeUrl;
    /**
     * Persisted form of picLargeUrl, kept in step the same way.
     */
    private String picLargeUrls;
    public String topicTitle;
    //时间
    public String time;
    //分享
    public int shareNum;
    //图片数量
    public int pictureNum;
    //点赞
    public int laudNum;
    //创建者
    public String creator;
    @Transient
    public String creatorName;
    //创建时间
    public String createTime;
    //关注
    public String attentionNum;
    //是否点赞过
    public boolean isclicklaud;
    //圈子id
    public String circleid;
    //状态
    public int state;
    @Transient
    public String circleName;
    //是否审核/0=未审核1=审核通过2=审核未通过
    public int authState;
    //序号
    public int code;
    //图片真实宽度
    public int picWidth;
    //图片真实高度度
    public int picHeight;

    public TopicBean() {
        super();
    }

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

    /**
     * Sets only isLauded; isIsclicklaud and setIsclicklaud handle the separate isclicklaud field.
     */
    public void setLauded(boolean laud) {
        this.isLauded = laud;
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

    /**
     * The getter name adds an "is" prefix to the field name isclicklaud, and it is separate from
     * isLauded().
     */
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
     * Passes the array and "|" to StringUtil.join and caches the result in picUrls. With a null or
     * empty array, the last stored string is returned unchanged, and that may be null.
     */
    public String getPicUrls() {
        if (null != picUrl && picUrl.length > 0) {
            picUrls = StringUtil.join(picUrl,"|");
        }

        return picUrls;
    }

    /**
     * split takes a regex, so the pipe is escaped to match literally. "a.jpg|b.jpg" gives [a.jpg,
     * b.jpg], and Java drops trailing empty parts, so "a|" gives [a]. A blank or null value leaves
     * picUrl as it was but is still stored in picUrls.
     */
    public void setPicUrls(String picUrls) {
        if (StringUtil.isNotBlank(picUrls)) {
            picUrl = picUrls.split("\\|");
        }
        this.picUrls = picUrls;
    }

    /**
     * Same rule as getPicUrls, applied to picLargeUrl.
     */
    public String getPicLargeUrls() {
        if (null != picLargeUrl && picLargeUrl.length > 0) {
            picLargeUrls = StringUtil.join(picLargeUrl,"|");
        }

        return picLargeUrls;
    }

    /**
     * Mirrors setPicUrls for the large-image list; the two lists are kept apart, and nothing here
     * checks that they have equal length.
     */
    public void setPicLargeUrls(String picLargeUrls) {
        if (StringUtil.isNotBlank(picLargeUrls)) {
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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    /**
     * Prints only some fields, with the arrays formatted by Arrays.toString. It leaves out
     * creatorName, circleName, state, authState, code, picWidth, picHeight and the joined strings.
     */
    @Override
    public String toString() {
        return "TopicBean [id=" + id +
                ", topicContent=" + topicContent +
                ", userId=" + userId +
                ", staticUrl=" + staticUrl +
                ", commentNum=" + commentNum +
                ", isLauded=" + isLauded +
                ", shareUrl=" + shareUrl +
                ", picUrl=" + Arrays.toString(picUrl) +
                ", picLargeUrl=" + Arrays.toString(picLargeUrl) +
                ", topicTitle=" + topicTitle +
                ", time=" + time +
                ", shareNum=" + shareNum +
                ", pictureNum=" + pictureNum +
                ", laudNum=" + laudNum +
                ", creator=" + creator +
                ", createTime=" + createTime +
                ", attentionNum=" + attentionNum +
                ", isclicklaud=" + isclicklaud +
                ", circleid=" + circleid + "]";
    }
}
