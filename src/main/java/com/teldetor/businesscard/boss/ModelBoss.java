/*
 * Holds one BOSS circle post: its text, creator details, counts, image URLs, attachment fields,
 * and the latest likes and comments. Image URLs live in two forms: String arrays for display and
 * private strings joined with "|" for storage. The getPicUrls/setPicUrls pairs convert between the
 * two. writeToParcel and CREATOR pass a post between Android components, writing and reading
 * fields in one fixed order that both sides must share.
 */
package com.teldetor.businesscard.boss;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.discovery.topic.LaudModel;

import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelBoss implements Parcelable {

	@Id
	public String id;
	
	public boolean havePrivacyToView;

	public String content;// 动态内容

	public String staticUrl;// 静态页面地址
	
	public int type;// 类型
	
	public int tagId;// 标签id
	
	public String tagName;// 标签名称
	
	public String creator;// 创建人（动态发布者）

	public String creatorLogo;//创建人头像

	public String creatorName;//创建人姓名
	
	public String creatorCompany;// 公司名称
	
	public String creatorPosition;// 职位
	
	public int laudNum;// 赞数
	
	public int commentNum;// 评论数
	
	public int shareNum;// 分享数
	
	@Transient
	public int mWidth;//用于图片展示的宽高比 宽
	
	@Transient
	public int mHeight;//用于图片展示的宽高比 高

	// 状态
	public int state;

	public boolean isLauded;// 是否已赞

	public long createTime;// 发布时间
	
	public int top;//置顶状态
	
	public String topTagName;//标签置顶名称

	/**
	 * 图片url
	 */
	@Transient
	public String picUrl[];
	
	@Transient
	public String picLargeUrl[];
	
	/**
	 * Joined form of picUrl, for example "a.jpg|b.jpg" for two images; read it through getPicUrls,
	 * which refreshes it from the array first.
	 */
	private String picUrls;//用于存储图片

	private String picLargeUrls;//用于存储图片下载地址
	
	// 附件信息
	public String attachId;
	public String attachPic;
	public String attachTitle;
	public String attachDesc;
	public String attachUrl;
	public String attachVideo;
	public String attachAudio;
	public int attachExtType;
	public String attachCircleId;
	public String attachFollowerId;

	public boolean hasAttach;

	/**
	 * Neither list is parceled, so a post that passed through a parcel arrives with laudList and
	 * comments null.
	 */
	@Transient
	public List<LaudModel> laudList;//当前动态下最新赞列表

	@Transient
	public List<ModelComment> comments;
	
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

	public List<LaudModel> getLaudList() {
		return laudList;
	}

	public void setLaudList(List<LaudModel> laudList) {
		this.laudList = laudList;
	}

	/**
	 * Rebuilds the joined string from picUrl whenever the array is non-empty, so the array wins
	 * over any earlier string: {"a","b"} yields "a|b". With a null or empty array the last stored
	 * string is returned unchanged, which may be null.
	 */
	public String getPicUrls() {
		if (picUrl != null && picUrl.length > 0) {
			picUrls = StringUtil.join(picUrl, "|");
		}
		return picUrls;
	}

	/**
	 * split takes a regex, so the pipe is escaped; "a|b" gives {"a","b"}. A blank or null value
	 * leaves picUrl as it was but still replaces the stored string.
	 */
	public void setPicUrls(String picUrls) {
		if (StringUtil.isNotBlank(picUrls)) {
			picUrl = picUrls.split("\\|");
		}
		this.picUrls = picUrls;
	}
	

	/**
	 * Same rule as getPicUrls, applied to the large-image array.
	 */
	public String getPicLargeUrls() {
		if (picLargeUrl != null && picLargeUrl.length > 0) {
			picLargeUrls = StringUtil.join(picLargeUrl, "|");
		}
		return picLargeUrls;
	}

	public void setPicLargeUrls(String picLargeUrls) {
		if (StringUtil.isNotBlank(picLargeUrls)) {
			picLargeUrl = picLargeUrls.split("\\|");
		}
		this.picLargeUrls = picLargeUrls;
	}

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public String getAttachPic() {
		return attachPic;
	}

	public void setAttachPic(String attachPic) {
		this.attachPic = attachPic;
	}

	public String getAttachTitle() {
		return attachTitle;
	}

	public void setAttachTitle(String attachTitle) {
		this.attachTitle = attachTitle;
	}

	public String getAttachDesc() {
		return attachDesc;
	}

	public void setAttachDesc(String attachDesc) {
		this.attachDesc = attachDesc;
	}

	public String getAttachUrl() {
		return attachUrl;
	}

	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}

	public String getAttachVideo() {
		return attachVideo;
	}

	public void setAttachVideo(String attachVideo) {
		this.attachVideo = attachVideo;
	}

	public String getAttachAudio() {
		return attachAudio;
	}

	public void setAttachAudio(String attachAudio) {
		this.attachAudio = attachAudio;
	}

	public boolean isHasAttach() {
		return hasAttach;
	}

	public void setHasAttach(boolean hasAttach) {
		this.hasAttach = hasAttach;
	}

	public String getAttachCircleId() {
		return attachCircleId;
	}

	public void setAttachCircleId(String attachCircleId) {
		this.attachCircleId = attachCircleId;
	}

	public int getAttachExtType() {
		return attachExtType;
	}

	public void setAttachExtType(int attachExtType) {
		this.attachExtType = attachExtType;
	}

	public String getAttachFollowerId() {
		return attachFollowerId;
	}

	public void setAttachFollowerId(String attachFollowerId) {
		this.attachFollowerId = attachFollowerId;
	}

	/**
	 * No file descriptors are written, so the flags are 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every write here has a matching read in CREATOR at the same position. Adding, removing
		// or reordering a field must change both sides, or every later field is read from the
		// wrong bytes.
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
		dest.writeInt(mWidth);
		dest.writeInt(mHeight);
		dest.writeInt(isLauded ? 1 : 0);
		dest.writeLong(createTime);
		// The length goes ahead of the array so the reader can size a String[] for
		// readStringArray, which needs an array of exactly the stored length. A null or empty
		// array writes only 0, and the reader then leaves the field null, so an empty array comes
		// back as null.
		if (picUrl != null && picUrl.length != 0) {
			dest.writeInt(picUrl.length);
			dest.writeStringArray(picUrl);
		} else {
			dest.writeInt(0);
		}
		if (picLargeUrl != null && picLargeUrl.length != 0) {
			dest.writeInt(picLargeUrl.length);
			dest.writeStringArray(picLargeUrl);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(hasAttach ? 1 : 0);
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
		// havePrivacyToView, topTagName, laudList and comments are not written, so the receiver
		// gets false or null for them. The joined picture strings are not written either, but
		// getPicUrls rebuilds them from the arrays.
		dest.writeInt(state);
		dest.writeInt(top);
		dest.writeInt(authState);
	}

	public static final Parcelable.Creator<ModelBoss> CREATOR = new Creator<ModelBoss>() {

		@Override
		public ModelBoss[] newArray(int size) {
			return new ModelBoss[size];
		}

		@Override
		public ModelBoss createFromParcel(Parcel source) {
			// Fields are read back in exactly the order writeToParcel wrote them.
			ModelBoss model = new ModelBoss();
			model.id = source.readString();
			model.content = source.readString();
			model.staticUrl = source.readString();
			model.type = source.readInt();
			model.tagId = source.readInt();
			model.tagName = source.readString();
			model.creator = source.readString();
			model.creatorLogo = source.readString();
			model.creatorName = source.readString();
			model.creatorCompany = source.readString();
			model.creatorPosition = source.readString();
			model.laudNum = source.readInt();
			model.commentNum = source.readInt();
			model.shareNum = source.readInt();
			model.mWidth = source.readInt();
			model.mHeight = source.readInt();
			// Booleans travel as ints, 1 for true; any other value reads as false.
			model.isLauded = source.readInt() == 1;
			model.createTime = source.readLong();
			// l is the explicit length written before each array; 0 means nothing else was written
			// for that array, so the field stays null.
			int l = source.readInt();
			if (l > 0) {
				model.picUrl = new String[l];
				source.readStringArray(model.picUrl);
			}
			l = source.readInt();
			if (l > 0) {
				model.picLargeUrl = new String[l];
				source.readStringArray(model.picLargeUrl);
			}
			model.hasAttach = source.readInt() == 1;
			model.attachId = source.readString();
			model.attachPic = source.readString();
			model.attachTitle = source.readString();
			model.attachDesc = source.readString();
			model.attachUrl = source.readString();
			model.attachVideo = source.readString();
			model.attachAudio = source.readString();
			model.attachExtType = source.readInt();
			model.attachCircleId = source.readString();
			model.attachFollowerId = source.readString();
			model.state = source.readInt();
			model.top = source.readInt();
			model.setAuthState(source.readInt());
			return model;
		}
	};

	/**
	 * Shows only id, content, picUrl and state; Arrays.toString prints "null" for a missing array.
	 */
	@Override
	public String toString() {
		return "ModelBoss [id=" + id + ", content=" + content + ", picUrl=" 
	+ Arrays.toString(picUrl) + ", state=" + state 
				+ "]";
	}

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

	/**
	 * Written and read as the final int of the parcel.
	 */
	public int authState;//审核状态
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
