/*
 * Data model for one live or audio item, with public fields filled from outside. It adds static
 * bit tests on liveState and liveSource values, and Parcelable support so it can travel in an
 * Intent extra, as the long-click menu does when it opens LiveSetting. Several fields carry
 * afinal's sqlite Transient annotation.
 */
package com.teldetor.businesscard.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelLive implements Parcelable {

	public int id;//直播ID
	public String sid;//直播ID（字符串类型）
	/**
	 * The default is the TYPE_LIVE constant declared below. Objects made by createFromParcel
	 * overwrite it with the parceled value.
	 */
	public int type = TYPE_LIVE;//类型（1,直播，2,电台）
	public String creator;//创建者用户id
	public String creatorName;//创建者用户名称
	public String title;
	public String intro;
	public String pic;//封面
	public long time;//预约时间
	public String url;//地址
	public String bizId;
	public String bizName;//商务圈名称
	public String bizIntro;//商务圈简介
	public String bizPic;
	public int bizType;//商务圈类型
	public int liveBar;// 是否在直播广场中
	public int liveType;//直播类型

	public List<String> pIds;//产品id
	public List<String> pIdList;//区分直播权限

	/**
	 * liveState is tested as a bit set by the static helpers. For example, a value of 5 (1|4)
	 * counts as both playing and replay.
	 */
	public int liveState;//1直播2预告4回看
	public String shareUrl;//分享链接
	@Transient
	public int mVip;
	public int visitCount;
	public int visiCounts;
	@Transient
	public String authData;//观看直播权限
	@Transient
	public boolean viewAuth;//观看直播
	@Transient
	public int liveAuth;
	public int liveSource;//数据来源
	@Transient
	public int liveSort;
	@Transient
	public int isFree;
	@Transient
	public int hasPay;
	public boolean isSelected = false;
	@Transient
	public int visitCountState;

	public static final int TYPE_LIVE = 1;
	public static final int TYPE_AUDIO = 2;

	public static final int LIVE_PLAYING = 1;//直播
	public static final int LIVE_PREVIEW = 2;//预告
	public static final int LIVE_REPLAY = 4;//回看

	/**
	 * Masks with 1. For example, liveState 3 gives 3&1=1, which is true, and 2 gives 0, which is
	 * false.
	 */
	public static boolean isPlaying(int liveState) {
		return (liveState & ModelLive.LIVE_PLAYING) == ModelLive.LIVE_PLAYING;
	}

	public static boolean isPreview(int liveState) {
		return (liveState & ModelLive.LIVE_PREVIEW) == ModelLive.LIVE_PREVIEW;
	}

	public static boolean isReplay(int liveState) {
		return (liveState & ModelLive.LIVE_REPLAY) == ModelLive.LIVE_REPLAY;
	}

	/**
	 * True when bit 0x20 or bit 0x10 is set. For example, 16, 17 and 48 give true, and 4 gives
	 * false.
	 */
	public static boolean isError(int liveState) {
		return ((liveState & 0x20) == 32) || ((liveState & 0x10) == 16);
	}

	/**
	 * False only when both bits 2 and 4 are set. For example, 6 or 7 give not editable, while 0, 2
	 * and 4 give editable.
	 */
	public static boolean isEditable(int liveSource) {
		return (liveSource & 6) != 6;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 20 values in a fixed order, and createFromParcel must read the same types in the same
	 * order. Adding a field therefore means changing both methods. Fields not listed here, such as
	 * shareUrl, bizIntro and liveSource, come back with their default values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(sid);
		dest.writeInt(type);
		dest.writeString(creator);
		dest.writeString(creatorName);
		dest.writeString(title);
		dest.writeString(intro);
		dest.writeString(pic);
		dest.writeLong(time);
		dest.writeInt(liveState);
		dest.writeString(url);
		dest.writeString(bizId);
		dest.writeString(bizName);
		dest.writeString(bizPic);
		dest.writeInt(bizType);
		dest.writeInt(liveBar);
		dest.writeInt(liveAuth);
		dest.writeString(authData);
		dest.writeInt(visitCount);
		dest.writeInt(liveType);
	}

	/**
	 * Rebuilds through the no-arg constructor, so isSelected starts false and any field not read
	 * keeps its initializer.
	 */
	public static final Parcelable.Creator<ModelLive> CREATOR = new Creator<ModelLive>() {

		@Override
		public ModelLive[] newArray(int size) {
			return new ModelLive[size];
		}

		@Override
		public ModelLive createFromParcel(Parcel source) {
			ModelLive model = new ModelLive();
			model.id = source.readInt();
			model.sid = source.readString();
			model.type = source.readInt();
			model.creator = source.readString();
			model.creatorName = source.readString();
			model.title = source.readString();
			model.intro = source.readString();
			model.pic = source.readString();
			model.time = source.readLong();
			model.liveState = source.readInt();
			model.url = source.readString();
			model.bizId = source.readString();
			model.bizName = source.readString();
			model.bizPic = source.readString();
			model.bizType = source.readInt();
			model.liveBar = source.readInt();
			model.liveAuth = source.readInt();
			model.authData = source.readString();
			model.visitCount = source.readInt();
			model.liveType = source.readInt();
			return model;
		}
	};
}
