/*
 * BossBean carries one post together with its author, counters, pictures and attachment, and is
 * both an afinal sqlite entity and an Android Parcelable. For storage, the fields marked
 * @Transient are not columns. The picture arrays reach the table through the private pipe-joined
 * strings picUrls and picLargeUrls, which the getters and setters keep in step with the arrays.
 * For parcelling, writeToParcel and CREATOR must handle the same fields in the same order.
 * laudList, comments, topTagName, havePrivacyToView and the two joined strings are not parcelled,
 * so they come back empty or null on the receiving side.
 */
package com.teldetor.businesscard.boss.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.topic.bean.LaudBean;

import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class BossBean implements Parcelable{

	/**
	 * Marks id as the primary key column for the afinal table mapping.
	 */
	@Id
	public String id;
	public String content;		//老板说的内容
	public String staticUrl;	//分享地址
	public int type;		//老板说类型
	public int tagId;		//类型标签id
	public String tagName;	//类型标签name
	public String creator;	//创建者id
	public String creatorLogo;		//创建者头像
	public String creatorName;		//创建者名称
	public String creatorCompany;	//创建者公司
	public String creatorPosition;	//创建者职位
	public int laudNum;	//点赞数
	public int commentNum;	//评论数
	public int shareNum;	//分享数
	public int width;
	public int height;
	public boolean isLauded;
	public long createTime;	//创建时间
	/**
	 * Transient, so the array has no column of its own; it is persisted through picUrls, which
	 * joins it with "|".
	 */
	@Transient
	public String[] picUrl;		//图url
	@Transient
	public String[] picLargeUrl;
	@Transient
	public List<LaudBean> laudList;	//点赞列表
	/**
	 * Neither this list nor laudList is stored or parcelled; callers fill them separately.
	 */
	@Transient
	public List<CommentBean> comments;
	
	/**
	 * The stored form of picUrl, for example {"a.jpg","b.jpg"} becomes "a.jpg|b.jpg"; it is
	 * written only through the accessors below.
	 */
	private String picUrls;	//以 | 拼接的 picUrl
	private String picLargeUrls;
	
	//附件相关信息
	public boolean hasAttach;
	public String attachId;	//附件id
	public String attachPic;
	public String attachTitle;
	public String attachDesc;
	public String attachUrl;
	public String attachVideo;
	public String attachAudio;
	public int attachExtType;
	public String attachCircleId;
	public String attachFollowerId;
	public String topTagName;//置顶标签的名字
	
	
	public int state;
	public int top;
	public int authState;
	public int code;
	public boolean havePrivacyToView;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getStaticUrl() {
		return staticUrl;
	}
	public void setStaticUrl(String staticUrl) {
		this.staticUrl = staticUrl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCreatorLogo() {
		return creatorLogo;
	}
	public void setCreatorLogo(String creatorLogo) {
		this.creatorLogo = creatorLogo;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	public String getCreatorCompany() {
		return creatorCompany;
	}
	public void setCreatorCompany(String creatorCompany) {
		this.creatorCompany = creatorCompany;
	}
	public String getCreatorPosition() {
		return creatorPosition;
	}
	public void setCreatorPosition(String creatorPosition) {
		this.creatorPosition = creatorPosition;
	}
	public int getLaudNum() {
		return laudNum;
	}
	public void setLaudNum(int laudNum) {
		this.laudNum = laudNum;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public int getShareNum() {
		return shareNum;
	}
	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}
	public boolean isLauded() {
		return isLauded;
	}
	public void setLauded(boolean isLauded) {
		this.isLauded = isLauded;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public List<LaudBean> getLaudList() {
		return laudList;
	}
	public void setLaudList(List<LaudBean> laudList) {
		this.laudList = laudList;
	}
	/**
	 * 返回值以 | 分割
	 */
	public String getPicUrls() {
		// This rebuilds the joined string from the array on every call. If picUrl is null or
		// empty, it returns whatever picUrls last held, which may be null.
		if (picUrl!=null && picUrl.length>0) {
			picUrls = StringUtil.join(picUrl, "|");
		}
		return picUrls;
	}
	/**
	 * 参数 picUrls 需要以 | 分割
	 */
	public void setPicUrls(String picUrls) {
		// A blank argument leaves the current picUrl array untouched but still overwrites picUrls.
		// split takes a regex, so the pipe must be escaped; trailing empty pieces are dropped, so
		// "a||" gives {"a"}, while "a||b" gives {"a","","b"}.
		if (StringUtil.isNotBlank(picUrls)) {
			this.picUrl = picUrls.split("\\|");
		}
		this.picUrls = picUrls;
	}
	public String getPicLargeUrls() {
		// Same rule as getPicUrls, applied to the large-picture array.
		if(picLargeUrl!=null&&picLargeUrl.length>0){
			picLargeUrls = StringUtil.join(picLargeUrl, "|");
		}
		return picLargeUrls;
	}
	public void setPicLargeUrls(String picLargeUrls) {
		// Same split rule as setPicUrls; blank input keeps the previous picLargeUrl array.
		if (StringUtil.isNotBlank(picLargeUrls)) {
			this.picLargeUrl = picLargeUrls.split("\\|");
		}
		this.picLargeUrls = picLargeUrls;
	}
	/**
	 * @return the hasAttach
	 */
	public boolean isHasAttach() {
		return hasAttach;
	}
	/**
	 * @param hasAttach the hasAttach to set
	 */
	public void setHasAttach(boolean hasAttach) {
		this.hasAttach = hasAttach;
	}
	/**
	 * @return the attachId
	 */
	public String getAttachId() {
		return attachId;
	}
	/**
	 * @param attachId the attachId to set
	 */
	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}
	/**
	 * @return the attachPic
	 */
	public String getAttachPic() {
		return attachPic;
	}
	/**
	 * @param attachPic the attachPic to set
	 */
	public void setAttachPic(String attachPic) {
		this.attachPic = attachPic;
	}
	/**
	 * @return the attachTitle
	 */
	public String getAttachTitle() {
		return attachTitle;
	}
	/**
	 * @param attachTitle the attachTitle to set
	 */
	public void setAttachTitle(String attachTitle) {
		this.attachTitle = attachTitle;
	}
	/**
	 * @return the attachDesc
	 */
	public String getAttachDesc() {
		return attachDesc;
	}
	/**
	 * @param attachDesc the attachDesc to set
	 */
	public void setAttachDesc(String attachDesc) {
		this.attachDesc = attachDesc;
	}
	/**
	 * @return the attachUrl
	 */
	public String getAttachUrl() {
		return attachUrl;
	}
	/**
	 * @param attachUrl the attachUrl to set
	 */
	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}
	/**
	 * @return the attachVideo
	 */
	public String getAttachVideo() {
		return attachVideo;
	}
	/**
	 * @param attachVideo the attachVideo to set
	 */
	public void setAttachVideo(String attachVideo) {
		this.attachVideo = attachVideo;
	}
	/**
	 * @return the attachAudio
	 */
	public String getAttachAudio() {
		return attachAudio;
	}
	/**
	 * @param attachAudio the attachAudio to set
	 */
	public void setAttachAudio(String attachAudio) {
		this.attachAudio = attachAudio;
	}
	/**
	 * @return the attachCircleId
	 */
	public String getAttachCircleId() {
		return attachCircleId;
	}
	/**
	 * @param attachCircleId the attachCircleId to set
	 */
	public void setAttachCircleId(String attachCircleId) {
		this.attachCircleId = attachCircleId;
	}
	/**
	 * @return the attachExtType
	 */
	public int getAttachExtType() {
		return attachExtType;
	}
	/**
	 * @param attachExtType the attachExtType to set
	 */
	public void setAttachExtType(int attachExtType) {
		this.attachExtType = attachExtType;
	}
	/**
	 * @return the attachFollowerId
	 */
	public String getAttachFollowerId() {
		return attachFollowerId;
	}
	/**
	 * @param attachFollowerId the attachFollowerId to set
	 */
	public void setAttachFollowerId(String attachFollowerId) {
		this.attachFollowerId = attachFollowerId;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
	
	
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Each write here is read back in the same position by CREATOR.createFromParcel. Adding,
	 * removing or reordering a field on one side without the other shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(content);
		dest.writeString(staticUrl);
		dest.writeInt(type);
		dest.writeInt(tagId);
		dest.writeString(tagName);
		dest.writeString(creator);
		dest.writeString(creatorLogo);
		dest.writeString(creatorName);
		dest.writeString(creatorCompany);
		dest.writeString(creatorPosition);
		dest.writeInt(laudNum);
		dest.writeInt(commentNum);
		dest.writeInt(shareNum);
		dest.writeInt(width);
		dest.writeInt(height);
		// Booleans travel as ints, 1 for true and 0 for false.
		dest.writeInt(isLauded?1:0);
		dest.writeLong(createTime);
		// A count precedes the array so the reader can size it first; a null or empty array is
		// sent as count 0 with no array data, so both come back as null.
		if (picUrl!=null && picUrl.length!=0) {
			dest.writeInt(picUrl.length);
			dest.writeStringArray(picUrl);
		}else{
			dest.writeInt(0);
		}
		if (picLargeUrl!=null && picLargeUrl.length!=0) {
			dest.writeInt(picLargeUrl.length);
			dest.writeStringArray(picLargeUrl);
		}else{
			dest.writeInt(0);
		}
		dest.writeInt(hasAttach?1:0);
		dest.writeString(attachId);
		dest.writeString(attachPic);
		dest.writeString(attachTitle);
		dest.writeString(attachDesc);
		dest.writeString(attachUrl);
		dest.writeString(attachVideo);
		dest.writeString(attachAudio);
		dest.writeInt(attachExtType);
		dest.writeString(attachCircleId);
		dest.writeString(attachFollowerId);
		dest.writeInt(state);
		dest.writeInt(top);
		// authState is written through its getter and read back through setAuthState, which keeps
		// the same slot in the sequence.
		dest.writeInt(getAuthState());
		dest.writeInt(code);
	}
	@Override
	public String toString() {
		// Only id, content, picUrl and state are shown; the other fields are omitted.
		return "BossBean [id=" + id + ", content=" + content + ", picUrl="
				+ Arrays.toString(picUrl) + ", state=" + state + "]";
	}
	
	/**
	 * Rebuilds a BossBean by reading values in exactly the order writeToParcel wrote them; fields
	 * that are not parcelled keep their Java defaults.
	 */
	public static final Parcelable.Creator<BossBean> CREATOR = new Parcelable.Creator<BossBean>() {  
        public BossBean createFromParcel(Parcel source) {  
        	BossBean bean = new BossBean();
        	bean.id = source.readString();
        	bean.content = source.readString();
        	bean.staticUrl = source.readString();
        	bean.type = source.readInt();
        	bean.tagId = source.readInt();
        	bean.tagName = source.readString();
        	bean.creator = source.readString();
        	bean.creatorLogo = source.readString();
        	bean.creatorName = source.readString();
        	bean.creatorCompany = source.readString();
        	bean.creatorPosition = source.readString();
        	bean.laudNum = source.readInt();
        	bean.commentNum = source.readInt();
        	bean.shareNum = source.readInt();
        	bean.width = source.readInt();
        	bean.height = source.readInt();
        	// Any value other than 1 reads as false, matching the 1/0 encoding in writeToParcel.
        	bean.isLauded = source.readInt()==1;
        	bean.createTime = source.readLong();
        	// The leading count decides whether an array was written. Parcel.readStringArray needs
        	// the target length to equal the stored length, so the array is allocated with the
        	// count read here; when the count is 0, nothing else is read and picUrl stays null.
        	int picUrlLen = source.readInt();
        	if (picUrlLen>0) {
        		bean.picUrl = new String[picUrlLen];
        		source.readStringArray(bean.picUrl);
        	}
        	// Same count-then-array protocol as picUrl, for the large pictures.
        	int picLargeUrlLen = source.readInt();
        	if (picLargeUrlLen>0) {
        		bean.picLargeUrl = new String[picLargeUrlLen];
        		source.readStringArray(bean.picLargeUrl);
        	}
        	bean.hasAttach = source.readInt()==1;
        	bean.attachId = source.readString();
        	bean.attachPic = source.readString();
        	bean.attachTitle = source.readString();
        	bean.attachDesc = source.readString();
        	bean.attachUrl = source.readString();
        	bean.attachVideo = source.readString();
        	bean.attachAudio = source.readString();
        	bean.attachExtType = source.readInt();
        	bean.attachCircleId = source.readString();
        	bean.attachFollowerId = source.readString();
        	bean.state = source.readInt();
        	bean.top = source.readInt();
        	bean.setAuthState(source.readInt());
        	bean.code = source.readInt();
        	return bean;  
        }  
        // Standard Parcelable array factory; the slots start as null.
        public BossBean[] newArray(int size) {
            return new BossBean[size];  
        }  
    };
	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public boolean isHavePrivacyToView() {
		return havePrivacyToView;
	}
	public void setHavePrivacyToView(boolean havePrivacyToView) {
		this.havePrivacyToView = havePrivacyToView;
	}
	public int getAuthState() {
		return authState;
	}
	public void setAuthState(int authState) {
		this.authState = authState;
	}
	public String getTopTagName() {
		return topTagName;
	}
	public void setTopTagName(String topTagName) {
		this.topTagName = topTagName;
	}
}
