/*
 * Parcelable model of one live or audio broadcast, passed between screens through intents.
 * liveState and liveSource are bit sets read by the static helpers, isPortrait reads videoSize,
 * and equality rests on id alone. writeToParcel and the Parcel constructor write and read the
 * fields in one fixed order, and the two must stay in step.
 */
package com.teldetor.businesscard.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 直播
 */
public class LiveBean implements Parcelable {

    /**
     * Values for type.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_AUDIO = 2;

    /**
     * These are bit flags, so one liveState can hold several: 5 reads as both playing and replay.
     */
    public static final int LIVE_PLAYING = 1;//直播
    public static final int LIVE_PREVIEW = 2;//预告
    public static final int LIVE_REPLAY = 4;//回看

    public int id;//直播ID
    public String sid;//直播ID（字符串类型）
    public int type = TYPE_LIVE;//类型（1,直播，2,电台）
    public String creator;//创建者用户id
    public String creatorName;//创建者用户名称
    public String title;
    public String intro;
    public String pic;//封面
    public String verticalImg;//竖屏封面
    public long time;//预约时间
    public String url;//地址
    public String bizId;
    public String bizName;//商务圈名称
    public String bizIntro;//商务圈简介
    public String bizPic;
    public int bizType;//商务圈类型
    public int liveBar;// 是否在直播广场中
    public int liveType;//直播类型
    public String liveTypeIds;//直播分类
    public String videoSize;//视频尺寸 宽x高
    public int relay;//转播

    public List<String> pIds;//产品id
    public List<String> pIdList;//区分直播权限

    public int liveState;//1直播2预告4回看
    public String shareUrl;//分享链接
    public int mVip;
    public int visitCount;
    public int visiCounts;
    public String authData;//观看直播权限
    public boolean viewAuth;//观看直播
    public int liveAuth;
    public int liveSource;//数据来源
    public int liveSort;
    public int isFree;
    public int hasPay;
    /**
     * isSelected is written to the parcel too, so a selection mark survives passing the object
     * through an intent.
     */
    public boolean isSelected = false;
    public int visitCountState;
    public long trialTime;//试看时间
    public String chargePrice;//打赏价格
    public String vipPrice;//vip价格
    public String livePrice;//单次付费价格
    public String livePassword;//观看密码
    public String liveVip;//可观看的vip类型，逗号分隔
    public String mobile;//可观看的手机号，逗号分隔
    public int trialState;//是否可试看
    public String relayPrice;//转播价格
    public int relayContentAuth;
    public int relayViewAuth;
    public int openRelay;//开放转播
    public int unionRelay;//联盟转播
    public int relayType;
    public String openRelayRuleIds;//开放转播规则
    public String unionRelayRuleIds;//联盟转播规则
    public boolean showDesc;//列表中展开简介
    /**
     * Unlike the other fields this one is private and is reached through its getter and setter; it
     * is the last value in the parcel.
     */
    private int videoScreenModel;//播放窗口模式

    public LiveBean() {
    }

    /**
     * True when the LIVE_PLAYING bit is set, whatever other bits are set: 1, 3 and 5 give true, 4
     * gives false.
     */
    public static boolean isPlaying(int liveState) {
        return (liveState & LIVE_PLAYING) == LIVE_PLAYING;
    }

    public static boolean isPreview(int liveState) {
        return (liveState & LIVE_PREVIEW) == LIVE_PREVIEW;
    }

    public static boolean isReplay(int liveState) {
        return (liveState & LIVE_REPLAY) == LIVE_REPLAY;
    }

    /**
     * True when bit 0x10 or bit 0x20 is set: 16, 48 and 33 give true, 15 gives false.
     */
    public static boolean isError(int liveState) {
        return ((liveState & 0x20) == 32) || ((liveState & 0x10) == 16);
    }

    /**
     * False only when both bits 2 and 4 are set: 6 and 7 give false, while 0, 2 and 4 give true.
     */
    public static boolean isEditable(int liveSource) {
        return (liveSource & 6) != 6;
    }

    public int getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic() {
        return pic;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizName() {
        return bizName;
    }

    public String getBizPic() {
        return bizPic;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setBizIntro(String bizIntro) {
        this.bizIntro = bizIntro;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setLiveSource(int liveSource) {
        this.liveSource = liveSource;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getVideoScreenModel() {
        return videoScreenModel;
    }

    public void setVideoScreenModel(int videoScreenModel) {
        this.videoScreenModel = videoScreenModel;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 竖屏视频：videoSize 为 "宽,高"，高大于宽
     */
    public boolean isPortrait() {
        // A null or empty videoSize counts as not portrait.
        if (videoSize == null || videoSize.length() == 0) {
            return false;
        }
        // Example: "720,1280" gives width 720 and height 1280, so the result is true, and
        // "1280,720" gives false. A value with no comma, such as "720x1280", splits into one part
        // and gives false.
        String[] split = videoSize.split(",");
        if (split.length < 2) {
            return false;
        }
        try {
            double width = Double.parseDouble(split[0].trim());
            double height = Double.parseDouble(split[1].trim());
            // Zero or negative sizes give false even when height exceeds width.
            return width > 0 && height > 0 && height > width;
        } catch (NumberFormatException e) {
            // Non-numeric parts give false instead of throwing.
            return false;
        }
    }

    /**
     * 同一场直播（id 相同）视为相等，刷新后重新加载的对象也能在已选列表中找到
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveBean)) return false;
        // Only id is compared, so beans that differ in sid, title or state but share an id are
        // equal, and beans left at id 0 are equal to each other.
        return id == ((LiveBean) o).id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals for HashSet and HashMap use.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. Adding, removing or moving a field here
        // needs the same change in LiveBean(Parcel), or every later field is read from the wrong
        // slot.
        dest.writeInt(id);
        dest.writeString(sid);
        dest.writeInt(type);
        dest.writeString(creator);
        dest.writeString(creatorName);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(pic);
        dest.writeString(verticalImg);
        dest.writeLong(time);
        dest.writeInt(liveState);
        dest.writeString(url);
        dest.writeString(bizId);
        dest.writeString(bizName);
        dest.writeString(bizIntro);
        dest.writeString(bizPic);
        dest.writeInt(bizType);
        dest.writeInt(liveBar);
        dest.writeInt(liveType);
        dest.writeString(liveTypeIds);
        dest.writeString(videoSize);
        dest.writeInt(relay);
        // writeStringList accepts a null list, and createStringArrayList reads it back as null.
        dest.writeStringList(pIds);
        dest.writeStringList(pIdList);
        dest.writeString(shareUrl);
        dest.writeInt(mVip);
        dest.writeInt(visitCount);
        dest.writeInt(visiCounts);
        dest.writeString(authData);
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (viewAuth ? 1 : 0));
        dest.writeInt(liveAuth);
        dest.writeInt(liveSource);
        dest.writeInt(liveSort);
        dest.writeInt(isFree);
        dest.writeInt(hasPay);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(visitCountState);
        dest.writeLong(trialTime);
        dest.writeString(chargePrice);
        dest.writeString(vipPrice);
        dest.writeString(livePrice);
        dest.writeString(livePassword);
        dest.writeString(liveVip);
        dest.writeString(mobile);
        dest.writeInt(trialState);
        dest.writeString(relayPrice);
        dest.writeInt(relayContentAuth);
        dest.writeInt(relayViewAuth);
        dest.writeInt(openRelay);
        dest.writeInt(unionRelay);
        dest.writeInt(relayType);
        dest.writeString(openRelayRuleIds);
        dest.writeString(unionRelayRuleIds);
        dest.writeInt(videoScreenModel);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected LiveBean(Parcel in) {
        id = in.readInt();
        sid = in.readString();
        type = in.readInt();
        creator = in.readString();
        creatorName = in.readString();
        title = in.readString();
        intro = in.readString();
        pic = in.readString();
        verticalImg = in.readString();
        time = in.readLong();
        liveState = in.readInt();
        url = in.readString();
        bizId = in.readString();
        bizName = in.readString();
        bizIntro = in.readString();
        bizPic = in.readString();
        bizType = in.readInt();
        liveBar = in.readInt();
        liveType = in.readInt();
        liveTypeIds = in.readString();
        videoSize = in.readString();
        relay = in.readInt();
        pIds = in.createStringArrayList();
        pIdList = in.createStringArrayList();
        shareUrl = in.readString();
        mVip = in.readInt();
        visitCount = in.readInt();
        visiCounts = in.readInt();
        authData = in.readString();
        viewAuth = in.readByte() != 0;
        liveAuth = in.readInt();
        liveSource = in.readInt();
        liveSort = in.readInt();
        isFree = in.readInt();
        hasPay = in.readInt();
        isSelected = in.readByte() != 0;
        visitCountState = in.readInt();
        trialTime = in.readLong();
        chargePrice = in.readString();
        vipPrice = in.readString();
        livePrice = in.readString();
        livePassword = in.readString();
        liveVip = in.readString();
        mobile = in.readString();
        trialState = in.readInt();
        relayPrice = in.readString();
        relayContentAuth = in.readInt();
        relayViewAuth = in.readInt();
        openRelay = in.readInt();
        unionRelay = in.readInt();
        relayType = in.readInt();
        openRelayRuleIds = in.readString();
        unionRelayRuleIds = in.readString();
        videoScreenModel = in.readInt();
    }

    /**
     * Android looks up CREATOR to rebuild a LiveBean from a Parcel, and it does so here through
     * the protected constructor.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };
}
