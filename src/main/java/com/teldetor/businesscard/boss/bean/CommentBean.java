/*
 * CommentBean holds one comment, who wrote it and whom it replies to, and keeps nested replies in
 * replys. writeToParcel and CREATOR move the scalar fields in a fixed order; replys is not
 * parcelled, so an unparcelled bean always has an empty reply list.
 */
package com.teldetor.businesscard.boss.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommentBean implements Parcelable{
	public String id;
	public String bId;		//主评id
	public String creator;
	public String creatorLogo;
	public String creatorName;
	public String beReplyedUserId;	//被评论的人id
	public String beReplyedUserName;//被评论的人名字
	public String topCommentId;
	/**
	 * Kept as text rather than a number, so it is parcelled with writeString and readString.
	 */
	public String createTime;
	public String content;
	public int level;
	/**
	 * Initialised to an empty list so callers can add replies without a null check; this also
	 * holds for beans built by createFromParcel.
	 */
	public List<CommentBean> replys = new ArrayList<>();
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The eleven fields are written in the order that createFromParcel reads them; replys is
	 * skipped.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(bId);
		dest.writeString(creator);
		dest.writeString(creatorLogo);
		dest.writeString(creatorName);
		dest.writeString(beReplyedUserId);
		dest.writeString(beReplyedUserName);
		dest.writeString(topCommentId);
		dest.writeString(createTime);
		dest.writeString(content);
		dest.writeInt(level);
	}
	
	/**
	 * Reads the fields in writeToParcel's order. level comes back as an int, and every other field
	 * is a String that may be null.
	 */
	public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {  
        public CommentBean createFromParcel(Parcel source) {  
        	CommentBean bean = new CommentBean();
        	bean.id = source.readString();
        	bean.bId = source.readString();
        	bean.creator = source.readString();
        	bean.creatorLogo = source.readString();
        	bean.creatorName = source.readString();
        	bean.beReplyedUserId = source.readString();
        	bean.beReplyedUserName = source.readString();
        	bean.topCommentId = source.readString();
        	bean.createTime = source.readString();
        	bean.content = source.readString();
        	bean.level = source.readInt();
        	return bean;
        }  
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];  
        }  
    };
}
