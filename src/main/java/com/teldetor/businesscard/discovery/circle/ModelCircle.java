/*
 * Holds one industry circle as received from the circle requests, together with live-stream fields
 * about the circle's broadcast. getLive and setLive copy those live fields to and from a
 * ModelLive, and toModelQZ projects a few fields into a ModelQZ. writeToParcel and CREATOR carry
 * the object between Android components and must write and read in the same order. Fields left out
 * of the parcel, such as mediaUrl, visitCount, programUrl, liveId and the live title, picture,
 * time and intro, come back at their Java defaults after unparceling. The @Id and @Transient
 * annotations come from the afinal sqlite layer and decide which fields go into the table.
 */
package com.teldetor.businesscard.discovery.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.contacts.ModelQZ;
import com.teldetor.businesscard.live.ModelLive;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * @descrip 行业圈
 */
public class ModelCircle implements Parcelable {
    /**
     * Marks id as the key for the afinal sqlite mapping; ReqCircleDetail and ReqModelCircle both
     * fill it from the response's "id".
     */
    @Id
    public String id;           // 圈子ID
    public String image;        // 圈子图片
    /**
     * Filled from "name"; getLive hands it on as bizName and toModelQZ as title.
     */
    public String name;
    public int memberNum;       // 成员人数
    public int topicNum;        // 话题数量
    public String intro;        // 描述
    public String advertise;    // 广告语

    public String creator;      // 创圈ID
    public int permission;      // 圈子权限
    public String password;     // 圈子密码
    public long passwordExpire; // 圈子密码过期时间
    public String permissionView; // 查看权限
    /**
     * Set only by setLive, which shares the ModelLive's list object rather than copying it; not
     * written to the parcel.
     */
    public List<String> pIds;
    /**
     * Display text that ReqCircleDetail builds from province and city rather than reading from the
     * response.
     */
    public String area;
    public String type;         // 圈子类型
    public String typeName;     // 圈子类型(显示用)
    /**
     * Starts at 3 only for objects made with new. ReqCircleDetail overwrites it with
     * optInt("userType"), which gives 0 when the key is absent, and createFromParcel overwrites it
     * with the parceled value. toModelQZ passes it on as powerType.
     */
    public int userType = 3;    // 用户类型 1创圈人-2管理员-3成员
    public String shareUrl;     // 分享url
    public String code;          // 圈邀请码
    public int state;           // 圈状态：0-新建，1-正常，2-注销
    public int memberState;
    /**
     * ReqCircleDetail fills this from "weixinQrUrl" and meetQrUrlTime from "weixinQrExpire".
     */
    public String meetQrUrl;
    public long meetQrUrlTime;
    /**
     * Read from "qrUrl" in the detail response.
     */
    public String circleQrUrl;  // 圈子二维码URL
    public int liveAuthority;   // 直播功能权限:0-创建，1-开启
    public int authMember;      // 申请认证状态:0-可申请，1-审核中，2-认证
    /**
     * Through ModelLive.isPlaying and ModelLive.isReplay, this value decides whether getLive and
     * setLive use livePlay or replayUrl.
     */
    public int liveState;       // 直播状态:1-正常，2-进行中，3-已结束
    /**
     * ReqCircleDetail takes this from its "livePlay" object: the key named by that object's
     * "recommend" entry, or "rtmp" when recommend is blank. It stays null when the object is
     * missing.
     */
    public String livePlay;     // 直播URL
    public String replayUrl;    // 直播回放URL
    public String lotteryUrl;   // 抽奖游戏URL
    /**
     * ReqCircleDetail stores -1 here when the response has no "joinMoney", so an absent price
     * reads as -1 rather than 0.
     */
    public double joinMoney;    // 支付加圈价钱
    public String joinMemo;     // 支付加圈备注
    public String mediaUrl;     // 多媒体直播页面url
    public int visitCountState; // 实名制状态
    public int visitCount;      // 访客数目
    @Transient
    public int liveAuth;        // 是否需要授权才能查看直播
    @Transient
    public String authData;     // 授权数据
    /**
     * Read from "tId" in the detail response and passed on by toModelQZ.
     */
    public int tid;             // 直播应用租户ID
    @Transient
    public boolean viewAuth;    // 直播数据是否经过授权
    public String myProductUrl; // 我的产品URL
    /**
     * Set only through setLive from the ModelLive; ReqCircleDetail does not fill it.
     */
    @Transient
    public int mVip;            // 月度会员（公司）
    @Transient
    public String mallUrl;      // 商城URL
    public int groupAppState;   // 圈APP状态：0-创建，1-开启
    @Transient
    public String bangUrl;      // 榜单URL
    public int vip;             // 是否为VIP会员：0-不是，1-是
    public String vipUrl;       // 缴费URL
    public int sf;              // 是否为认证圈：0-不是，1-是
    public String sfUrl;        // 入驻URL
    public String billUrl;      // 账单URL
    public String provinceCode; // 省级编码
    public String province;     // 省级名称
    public String cityCode;     // 市级编码
    public String city;         // 市级名称
    public int isBill;          // 是否开通残疾人圈：0-否，1-是

    public String programUrl;   // 综合直播URL
    @Transient
    public List<String> pIdList;// 产品ID列表
    /**
     * Set only by setLive and not parceled, so it reads 0 after unparceling.
     */
    @Transient                  // 标识是否免费
    public int isFree;          // 1-免费，0-不免费
    @Transient                  // 标识是否购买（本圈其它直播）
    public int hasPay;          // 1-购买，0-未购买
    /**
     * Filled from "streamId" in the detail response; getLive passes it on as the ModelLive id.
     */
    @Transient
    public int liveId;          // 直播ID
    @Transient
    public int liveType;        // 1图文 2实物 3混合
    @Transient
    public int liveBar;         // 弹框是否需要关闭
    @Transient
    public String liveTitle;    // 直播标题
    @Transient
    public String livePic;      // 直播图片
    /**
     * Filled from "startTime" in the detail response.
     */
    @Transient
    public long liveTime;       // 直播开始时间
    @Transient
    public String liveIntro;    // 直播简介

    /**
     * Builds a new ModelLive on each call from the live fields, plus id and name as bizId and
     * bizName. It does not carry isFree, mVip, pIdList, hasPay or pIds, which setLive reads back.
     * A getLive followed by setLive therefore replaces those five fields with whatever the new
     * ModelLive holds for them.
     */
    public ModelLive getLive() {
        ModelLive live = new ModelLive();
        live.id = liveId;
        live.liveState = liveState;
        live.title = liveTitle;
        live.pic = livePic;
        live.time = liveTime;
        live.intro = liveIntro;
        live.liveType = liveType;
        live.bizId = id;
        live.bizName = name;
        live.liveAuth = liveAuth;
        live.authData = authData;
        live.viewAuth = viewAuth;
        live.visitCountState = visitCountState;

        // Only a playing or replay state gets a URL; for any other liveState, url keeps the value
        // a new ModelLive starts with.
        if (ModelLive.isPlaying(liveState))
            live.url = livePlay;
        else if (ModelLive.isReplay(liveState))
            live.url = replayUrl;
        return live;
    }

    /**
     * live must be non-null. pIdList and pIds are assigned by reference, so later changes to
     * live's lists show through here. visitCountState, bizId and bizName are not read back.
     */
    public void setLive(ModelLive live) {
        liveId = live.id;
        liveState = live.liveState;
        liveTitle = live.title;
        livePic = live.pic;
        liveTime = live.time;
        liveIntro = live.intro;
        liveAuth = live.liveAuth;
        authData = live.authData;
        viewAuth = live.viewAuth;

        isFree = live.isFree;
        mVip = live.mVip;
        pIdList = live.pIdList;
        hasPay = live.hasPay;
        liveType = live.liveType;
        pIds = live.pIds;

        // The check uses the liveState just copied from live, so the incoming URL goes to livePlay
        // or replayUrl according to the incoming state. Moving this above that copy would route it
        // by the old state. For any other state neither URL field changes.
        if (ModelLive.isPlaying(liveState))
            livePlay = live.url;
        else if (ModelLive.isReplay(liveState))
            replayUrl = live.url;
    }

    /**
     * 转成ModelQZ
     */
    public ModelQZ toModelQZ() {
        // Copies only eight fields; permissions, live data and URLs are not represented in the
        // ModelQZ.
        ModelQZ qz = new ModelQZ();
        qz.id = this.id;
        qz.title = this.name;
        qz.urlImg = this.image;
        qz.count = this.memberNum;
        qz.summry = this.intro;
        qz.powerType = this.userType;
        qz.state = this.state;
        qz.tid = this.tid;
        return qz;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getJoinMoney() {
        return joinMoney;
    }

    public void setJoinMoney(double joinMoney) {
        this.joinMoney = joinMoney;
    }

    public String getJoinMemo() {
        return joinMemo;
    }

    public void setJoinMemo(String joinMemo) {
        this.joinMemo = joinMemo;
    }

    public String getMeetQrUrl() {
        return meetQrUrl;
    }

    public void setMeetQrUrl(String meetQrUrl) {
        this.meetQrUrl = meetQrUrl;
    }

    public long getMeetQrUrlTime() {
        return meetQrUrlTime;
    }

    public void setMeetQrUrlTime(long meetQrUrlTime) {
        this.meetQrUrlTime = meetQrUrlTime;
    }

    public String getCircleQrUrl() {
        return circleQrUrl;
    }

    public void setCircleQrUrl(String circleQrUrl) {
        this.circleQrUrl = circleQrUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAdvertise() {
        return advertise;
    }

    public void setAdvertise(String advertise) {
        this.advertise = advertise;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getPasswordExpire() {
        return passwordExpire;
    }

    public void setPasswordExpire(long passwordExpire) {
        this.passwordExpire = passwordExpire;
    }

    public String getPermissionView() {
        return permissionView;
    }

    public void setPermissionView(String permissionView) {
        this.permissionView = permissionView;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMemberState() {
        return memberState;
    }

    public void setMemberState(int memberState) {
        this.memberState = memberState;
    }

    /**
     * 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getLiveAuthority() {
        return liveAuthority;
    }

    public void setLiveAuthority(int liveAuthority) {
        this.liveAuthority = liveAuthority;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getLivePlay() {
        return livePlay;
    }

    public void setLivePlay(String livePlay) {
        this.livePlay = livePlay;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    public int getLiveAuth() {
        return liveAuth;
    }

    public void setLiveAuth(int liveAuth) {
        this.liveAuth = liveAuth;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public boolean isViewAuth() {
        return viewAuth;
    }

    public void setViewAuth(boolean viewAuth) {
        this.viewAuth = viewAuth;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getVisitCountState() {
        return visitCountState;
    }

    public void setVisitCountState(int visitCountState) {
        this.visitCountState = visitCountState;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getMyProductUrl() {
        return myProductUrl;
    }

    public void setMyProductUrl(String myProductUrl) {
        this.myProductUrl = myProductUrl;
    }

    public int getAuthMember() {
        return authMember;
    }

    public void setAuthMember(int authMember) {
        this.authMember = authMember;
    }

    public String getBangUrl() {
        return bangUrl;
    }

    public void setBangUrl(String bangUrl) {
        this.bangUrl = bangUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getSf() {
        return sf;
    }

    public void setSf(int sf) {
        this.sf = sf;
    }

    public String getSfUrl() {
        return sfUrl;
    }

    public void setSfUrl(String sfUrl) {
        this.sfUrl = sfUrl;
    }

    public String getBillUrl() {
        return billUrl;
    }

    public void setBillUrl(String billUrl) {
        this.billUrl = billUrl;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getGroupAppState() {
        return groupAppState;
    }

    public void setGroupAppState(int groupAppState) {
        this.groupAppState = groupAppState;
    }

    public int getIsBill() {
        return isBill;
    }

    public void setIsBill(int isBill) {
        this.isBill = isBill;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    /**
     * Writes 47 values in a fixed order that createFromParcel reads back one by one, type for
     * type. Inserting, removing or reordering a write without the same change there shifts every
     * later read. Null strings come back as null through writeString and readString, and flags is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeInt(this.memberNum);
        dest.writeInt(this.topicNum);
        dest.writeString(this.intro);
        dest.writeString(this.advertise);
        dest.writeString(this.creator);
        dest.writeInt(this.permission);
        dest.writeString(this.password);
        dest.writeLong(this.passwordExpire);
        dest.writeString(this.permissionView);
        dest.writeString(this.area);
        dest.writeString(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.userType);
        dest.writeString(this.shareUrl);
        dest.writeString(this.code);
        dest.writeInt(this.state);
        dest.writeInt(this.memberState);
        dest.writeString(this.meetQrUrl);
        dest.writeLong(this.meetQrUrlTime);
        dest.writeString(this.circleQrUrl);
        dest.writeInt(this.liveAuthority);
        dest.writeInt(this.authMember);
        dest.writeInt(this.liveState);
        dest.writeString(this.livePlay);
        dest.writeString(this.replayUrl);
        dest.writeString(this.lotteryUrl);
        dest.writeDouble(this.joinMoney);
        dest.writeString(this.joinMemo);
        dest.writeInt(this.liveAuth);
        dest.writeInt(this.tid);
        dest.writeString(this.myProductUrl);
        dest.writeString(this.bangUrl);
        dest.writeString(this.mallUrl);
        dest.writeInt(this.mVip);
        dest.writeString(this.vipUrl);
        dest.writeInt(this.sf);
        dest.writeString(this.sfUrl);
        dest.writeString(this.billUrl);
        dest.writeInt(this.vip);
        dest.writeString(this.provinceCode);
        dest.writeString(this.province);
        dest.writeString(this.cityCode);
        dest.writeString(this.city);
        dest.writeInt(this.isBill);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. Each rebuild
     * starts from the no-arg constructor, so every field not read below keeps its initializer or
     * Java default; for example, pIds stays null and liveId stays 0.
     */
    public static final Creator<ModelCircle> CREATOR = new Creator<ModelCircle>() {
        @Override
        public ModelCircle createFromParcel(Parcel source) {
            ModelCircle model = new ModelCircle();
            model.id = source.readString();
            model.image = source.readString();
            model.name = source.readString();
            model.memberNum = source.readInt();
            model.topicNum = source.readInt();
            model.intro = source.readString();
            model.advertise = source.readString();
            model.creator = source.readString();
            model.permission = source.readInt();
            model.password = source.readString();
            model.passwordExpire = source.readLong();
            model.permissionView = source.readString();
            model.area = source.readString();
            model.type = source.readString();
            model.typeName = source.readString();
            model.userType = source.readInt();
            model.shareUrl = source.readString();
            model.code = source.readString();
            model.state = source.readInt();
            model.memberState = source.readInt();
            model.meetQrUrl = source.readString();
            model.meetQrUrlTime = source.readLong();
            model.circleQrUrl = source.readString();
            model.liveAuthority = source.readInt();
            model.authMember = source.readInt();
            model.liveState = source.readInt();
            model.livePlay = source.readString();
            model.replayUrl = source.readString();
            model.lotteryUrl = source.readString();
            model.joinMoney = source.readDouble();
            model.joinMemo = source.readString();
            model.liveAuth = source.readInt();
            model.tid = source.readInt();
            model.myProductUrl = source.readString();
            model.bangUrl = source.readString();
            model.mallUrl = source.readString();
            model.mVip = source.readInt();
            model.vipUrl = source.readString();
            model.sf = source.readInt();
            model.sfUrl = source.readString();
            model.billUrl = source.readString();
            model.vip = source.readInt();
            model.provinceCode = source.readString();
            model.province = source.readString();
            model.cityCode = source.readString();
            model.city = source.readString();
            model.isBill = source.readInt();
            return model;
        }

        @Override
        public ModelCircle[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return new ModelCircle[size];
        }
    };
}
