/*
 * Carries one comment on a BOSS circle post: its author, the user it answers, the top-level
 * comment it belongs under, and a list of nested replies. It is Parcelable, writing its scalar
 * fields in a fixed order that CREATOR reads back.
 */
package com.teldetor.businesscard.boss;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ModelComment implements Parcelable {

	public String id;// 主键id
	public String bId;// 动态 id
	public String creator;// 创建人id；
	public String creatorLogo;//创建者头像
	public String creatorName;// 创建人名字；
	public String beReplyedUserId;// 被回复人id；
	public String beReplyedUserName;// 被回复人名字；
	public String topCommentId;// 最上面的评论的id；
	public int level;
	public String createTime;//评论时间
	public String content;
	
	/**
	 * Starts as an empty list rather than null; since it is not written to the parcel, a parceled
	 * copy always arrives with an empty replys list.
	 */
	public List<ModelComment> replys = new  ArrayList<ModelComment>();
	
	
	@Override
	public int describeContents() {
		return 0;
	}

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
		// level is written after content, out of declaration order, and the reader reads it last
		// to match.
		dest.writeInt(level);
	}

	public static final Parcelable.Creator<ModelComment> CREATOR = new Creator<ModelComment>() {

		@Override
		public ModelComment[] newArray(int size) {
			return new ModelComment[size];
		}

		@Override
		public ModelComment createFromParcel(Parcel source) {
			ModelComment model = new ModelComment();
			model.id = source.readString();
			model.bId = source.readString();
			model.creator = source.readString();
			model.creatorLogo = source.readString();
			model.creatorName = source.readString();
			model.beReplyedUserId = source.readString();
			model.beReplyedUserName = source.readString();
			model.topCommentId = source.readString();
			model.createTime = source.readString();
			model.content = source.readString();
			model.level = source.readInt();
			return model;
		}
	};
}
