/*
 * Holds the details of one community: its join rules, location, links, feature switches and the
 * state of its current live broadcast, kept as public fields with plain accessors. Untagged fields
 * are columns for afinal's SQLite mapping, with id as the key, while @Transient fields live only
 * in memory. The bean can be written to an Android Parcel and rebuilt from one, and the Parcel
 * constructor reads values in exactly the order writeToParcel writes them. Live data kept here in
 * flat fields is packed into a LiveBean by getLive, which getMediaBean wraps, and is unpacked from
 * one by setLive. toModelQZ maps the summary fields to a QZBean.
 */
package com.teldetor.businesscard.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.base.bean.BaseBean;
import com.teldetor.businesscard.contacts.bean.QZBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.player_v2.bean.MediaBean;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 社群详情
 */
public class CircleBean extends BaseBean implements Parcelable {

    @Transient
    public String messageUrl;
    @Transient
    public String publicMemberUrl;

    /**
     * Primary-key column for afinal. getLive copies it into LiveBean.bizId and toModelQZ into
     * QZBean.id, and setLive never overwrites it. In the parcel it is the second value, right
     * after newsCharge.
     */
    @Id
    public String id;
    public String image;
    public String name;
    public int memberNum;
    public int topicNum;
    public String intro;
    public String area;
    public String cityCode;
    public String city;
    public String provinceCode;
    public String province;
    public String advertise;
    public String creator;
    public int permission; // 加入条件(0=随意，1=需要密码，2=验证)
    public String password;
    public long passwordExpire; // 密码过期时间
    public String permissionView;
    public String type;
    public String typeName;
    /**
     * A freshly built bean starts at 3. getMediaBean passes the value to MediaBean.userType and
     * toModelQZ to QZBean.powerType, so a bean that never had it set reports 3 in both.
     */
    public int userType = 3;
    public String shareUrl;
    public String code;
    public int memberState; // 成员状态（0=普通成员，1=待审核）
    public String meetQrUrl;  // 进入全员见面会二维码图片
    public long meetQrUrlTime; // 进入全员见面会二维码过期时间
    public String circleQrUrl;  // 进入社群二维码图片
    public int liveAuthority;       // 直播权限(1=具有直播权限,0=不具有直播权限)
    public int authMember;          // 0=表示可查看直播间成员，1=不可
    /**
     * Also decides which URL is handed out. getLive puts livePlay in LiveBean.url when
     * LiveBean.isPlaying(liveState) holds and replayUrl when LiveBean.isReplay holds, and sets
     * neither otherwise. setLive writes an incoming url back by the same test.
     */
    public int liveState; // 社群当前直播状态（0=未直播，1=直播中，2=有预告，3=回放）
    public String livePlay; // 播放直播时url
    public String replayUrl; // 播放回放时url
    public String lotteryUrl;  // 抽奖界面
    /** 视频库url */
    public String mediaUrl;
    public String programUrl;

    // 圈子直播信息
    @Transient
    public int liveId;
    @Transient
    public String liveTitle;
    @Transient
    public String livePic;
    @Transient
    public long liveTime;
    @Transient
    public int liveType; //类型  0：普通直播 1：收费直播
    @Transient
    public int liveSource;    //是否为小视频，0=否，1=是
    @Transient
    public String liveIntro;
    @Transient
    public String liveCreator;
    public double joinMoney;
    public String joinMemo;
    /**
     * Separate from liveAuthority. This one is exchanged with LiveBean.liveAuth in both directions
     * by getLive and setLive.
     */
    @Transient
    public int liveAuth;
    @Transient
    public int liveBar; // 当前直播间是否显示底部功能栏(1=显示,0=隐藏)
    @Transient
    public String bangUrl; // 榜单往期
    @Transient
    public String mallUrl;  // 活动专区url
    @Transient
    public String authData;   //直播间密码访问时使用记录密码
    @Transient
    public int hasPay;   //0:已付款或无需付款 1：未付款
    /**
     * Parceled with writeLong/readLong and copied both ways with LiveBean.trialTime.
     */
    @Transient
    public long trialTime; // 试听倒计时
    /**
     * getLive passes this to LiveBean.visitCountState, but setLive leaves it untouched.
     */
    public int visitCountState;//1开启，0关闭
    public int visitCount;
    public int vip;
    /**
     * Filled from LiveBean.mVip by setLive. getLive does not hand it back to a LiveBean.
     */
    @Transient
    public int mVip;
    public String vipUrl;
    /**
     * setLive assigns live.pIdList here by reference, so this bean and that LiveBean share one
     * list and a change made through either shows in both. The same holds for pIds.
     */
    @Transient
    public List<String> pIdList; // 产品id列表

    /**
     * Unlike pIdList, this one is a database column. Both lists are parceled with writeStringList;
     * a null list is written as length -1 and comes back as null from createStringArrayList.
     */
    public List<String> pIds; // 所有产品id列表
    @Transient
    public String chargePrice;      // 会员应付商城产品总价
    @Transient
    public String vipPrice;      // 创建者在本社群的VIP等级的价格
    public int sf;   //是否有售后，1=有，0=没有
    public String sfUrl;
    public String billUrl;
    public String myProductUrl;
    public int groupAppState;
    public int isBill;
    /**
     * A single String, not a list. It is passed unchanged to and from LiveBean.liveTypeIds.
     */
    @Transient
    public String liveTypeIds;
    public int liveTypeAuth;
    public int relayAuth;
    public int unionAuth;
    @Transient
    public String voteUrl; // 投票链接
    @Transient
    public String price; // 所属商城产品价格
    /**
     * Carried both ways between this bean and LiveBean.relay by getLive and setLive.
     */
    @Transient
    public int relay; // 直播是否为跨界直播
    public int multiLiveMax; // 社群成员资格下同时直播的最大并发数
    public int liveNumberState; // 同时开播并发数开启状态
    @Transient
    public int unionStatus; // 所有圈子列表联盟图标显示控制，1显示，0隐藏

    @Transient
    public String magicUrl; // 魔法黄页&动脉用户主页URL
    public String unionUrl;
    public String unionQrUrl;
    public String grouponUrl;//社群拼团h5链接
    public int rtcAuth; //音视频直播权限(0=不开启,1=开启)
    public int appDocAuth; // 开播是否支持文章推送
    public int groupCharge; // 是否显示社群交易按钮(0=不显示, 1=显示)

    public int videoCharge;

    public int audioCharge;//是否显示社群语音按钮(0=不显示, 1=显示)
    public int mobileLiveAuth;      // 在线移动直播开关
    @Transient
    public String pushUrl; // 推流地址
    public String circleIncome; // 我的社群要展示的东西
    public int muteState;         //全员禁言，1  禁言，0取消禁言
    public int chatState;         //用户发言权限，等于1，不可发言
    public String parentType;
    public int salesType; //三方销售标示 销售类型：0未知，1线上销售，2，线下销售  根据此类型来展示自有商品功能
    public String dataAnalysisUrl;//圈子数据分析页链接
    public String circleAdUrl;//圈子广告链接
    public String leaveMessageUrl;//留言
    public String customerInterfaceUrl;
    public int signInAuth;//管理端是否显示签到
    public int groupRedPacket;//是否显示集团助力功能
    public int programAuth;
    public String creatorName;//圈子管理员别名
    public int newsCharge;//是否显示新闻推送按钮
    public int subAuth;
    public int customServiceAuth;//管理端是否显示设置专属客服接口

    /**
     * Leaves all fields at their Java defaults except userType, which its initializer sets to 3.
     */
    public CircleBean(){

    }

    /**
     * Rebuilds a bean by reading values in exactly the order writeToParcel wrote them, with
     * matching types. Inserting, removing or reordering a field on one side only shifts every
     * later read and scrambles the result. Fields in neither list stay at their defaults. userType
     * first gets 3 from its initializer and is then overwritten by the parceled value.
     */
    protected CircleBean(Parcel in) {
        newsCharge = in.readInt();
        id = in.readString();
        tid = in.readInt();
        image = in.readString();
        name = in.readString();
        memberNum = in.readInt();
        topicNum = in.readInt();
        intro = in.readString();
        area = in.readString();
        cityCode = in.readString();
        city = in.readString();
        provinceCode = in.readString();
        province = in.readString();
        advertise = in.readString();
        creator = in.readString();
        permission = in.readInt();
        password = in.readString();
        passwordExpire = in.readLong();
        permissionView = in.readString();
        type = in.readString();
        typeName = in.readString();
        userType = in.readInt();
        shareUrl = in.readString();
        code = in.readString();
        memberState = in.readInt();
        meetQrUrl = in.readString();
        meetQrUrlTime = in.readLong();
        circleQrUrl = in.readString();
        liveAuthority = in.readInt();
        authMember = in.readInt();
        liveState = in.readInt();
        livePlay = in.readString();
        replayUrl = in.readString();
        lotteryUrl = in.readString();
        mediaUrl = in.readString();
        programUrl = in.readString();
        liveId = in.readInt();
        liveTitle = in.readString();
        livePic = in.readString();
        liveTime = in.readLong();
        liveType = in.readInt();
        liveSource = in.readInt();
        liveIntro = in.readString();
        liveCreator = in.readString();
        joinMoney = in.readDouble();
        joinMemo = in.readString();
        liveAuth = in.readInt();
        liveBar = in.readInt();
        bangUrl = in.readString();
        mallUrl = in.readString();
        authData = in.readString();
        hasPay = in.readInt();
        trialTime = in.readLong();
        visitCountState = in.readInt();
        visitCount = in.readInt();
        vip = in.readInt();
        mVip = in.readInt();
        vipUrl = in.readString();
        // createStringArrayList returns null when the writer stored a null list, and a new
        // ArrayList of the strings otherwise.
        pIdList = in.createStringArrayList();
        pIds = in.createStringArrayList();
        chargePrice = in.readString();
        vipPrice = in.readString();
        sf = in.readInt();
        sfUrl = in.readString();
        billUrl = in.readString();
        myProductUrl = in.readString();
        groupAppState = in.readInt();
        isBill = in.readInt();
        liveTypeIds = in.readString();
        liveTypeAuth = in.readInt();
        relayAuth = in.readInt();
        unionAuth = in.readInt();
        voteUrl = in.readString();
        price = in.readString();
        relay = in.readInt();
        multiLiveMax = in.readInt();
        liveNumberState = in.readInt();
        unionStatus = in.readInt();
        magicUrl = in.readString();
        unionUrl = in.readString();
        unionQrUrl = in.readString();
        grouponUrl = in.readString();
        rtcAuth = in.readInt();
        appDocAuth = in.readInt();
        groupCharge = in.readInt();
        videoCharge = in.readInt();
        audioCharge = in.readInt();
        mobileLiveAuth = in.readInt();
        pushUrl = in.readString();
        circleIncome = in.readString();
        muteState = in.readInt();
        chatState = in.readInt();
        parentType = in.readString();
        salesType = in.readInt();
        dataAnalysisUrl = in.readString();
        circleAdUrl = in.readString();
        leaveMessageUrl = in.readString();
        customerInterfaceUrl = in.readString();
        signInAuth = in.readInt();
        groupRedPacket = in.readInt();
        programAuth = in.readInt();
        subAuth = in.readInt();
        customServiceAuth = in.readInt();
    }

    /**
     * Android looks up this static field by the exact name CREATOR when it rebuilds a CircleBean
     * from a Parcel. Each call delegates to the Parcel constructor above.
     */
    public static final Creator<CircleBean> CREATOR = new Creator<CircleBean>() {
        @Override
        public CircleBean createFromParcel(Parcel in) {
            return new CircleBean(in);
        }

        @Override
        public CircleBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Parcel fills when it reads
            // typed arrays.
            return new CircleBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which matches the strings, numbers and
        // string lists written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(newsCharge);
        parcel.writeString(id);
        // tid is written third, between id and image, although it is declared at the end of the
        // class; the constructor reads it at the same position.
        parcel.writeInt(tid);
        parcel.writeString(image);
        parcel.writeString(name);
        parcel.writeInt(memberNum);
        parcel.writeInt(topicNum);
        parcel.writeString(intro);
        parcel.writeString(area);
        parcel.writeString(cityCode);
        parcel.writeString(city);
        parcel.writeString(provinceCode);
        parcel.writeString(province);
        parcel.writeString(advertise);
        parcel.writeString(creator);
        parcel.writeInt(permission);
        parcel.writeString(password);
        parcel.writeLong(passwordExpire);
        parcel.writeString(permissionView);
        parcel.writeString(type);
        parcel.writeString(typeName);
        parcel.writeInt(userType);
        parcel.writeString(shareUrl);
        parcel.writeString(code);
        parcel.writeInt(memberState);
        parcel.writeString(meetQrUrl);
        parcel.writeLong(meetQrUrlTime);
        parcel.writeString(circleQrUrl);
        parcel.writeInt(liveAuthority);
        parcel.writeInt(authMember);
        parcel.writeInt(liveState);
        parcel.writeString(livePlay);
        parcel.writeString(replayUrl);
        parcel.writeString(lotteryUrl);
        parcel.writeString(mediaUrl);
        parcel.writeString(programUrl);
        parcel.writeInt(liveId);
        parcel.writeString(liveTitle);
        parcel.writeString(livePic);
        parcel.writeLong(liveTime);
        parcel.writeInt(liveType);
        parcel.writeInt(liveSource);
        parcel.writeString(liveIntro);
        parcel.writeString(liveCreator);
        parcel.writeDouble(joinMoney);
        parcel.writeString(joinMemo);
        parcel.writeInt(liveAuth);
        parcel.writeInt(liveBar);
        parcel.writeString(bangUrl);
        parcel.writeString(mallUrl);
        parcel.writeString(authData);
        parcel.writeInt(hasPay);
        parcel.writeLong(trialTime);
        parcel.writeInt(visitCountState);
        parcel.writeInt(visitCount);
        parcel.writeInt(vip);
        parcel.writeInt(mVip);
        parcel.writeString(vipUrl);
        // writeStringList writes the list size followed by each string, or -1 alone for a null
        // list.
        parcel.writeStringList(pIdList);
        parcel.writeStringList(pIds);
        parcel.writeString(chargePrice);
        parcel.writeString(vipPrice);
        parcel.writeInt(sf);
        parcel.writeString(sfUrl);
        parcel.writeString(billUrl);
        parcel.writeString(myProductUrl);
        parcel.writeInt(groupAppState);
        parcel.writeInt(isBill);
        parcel.writeString(liveTypeIds);
        parcel.writeInt(liveTypeAuth);
        parcel.writeInt(relayAuth);
        parcel.writeInt(unionAuth);
        parcel.writeString(voteUrl);
        parcel.writeString(price);
        parcel.writeInt(relay);
        parcel.writeInt(multiLiveMax);
        parcel.writeInt(liveNumberState);
        parcel.writeInt(unionStatus);
        parcel.writeString(magicUrl);
        parcel.writeString(unionUrl);
        parcel.writeString(unionQrUrl);
        parcel.writeString(grouponUrl);
        parcel.writeInt(rtcAuth);
        parcel.writeInt(appDocAuth);
        parcel.writeInt(groupCharge);
        parcel.writeInt(videoCharge);
        parcel.writeInt(audioCharge);
        parcel.writeInt(mobileLiveAuth);
        parcel.writeString(pushUrl);
        parcel.writeString(circleIncome);
        parcel.writeInt(muteState);
        parcel.writeInt(chatState);
        parcel.writeString(parentType);
        parcel.writeInt(salesType);
        parcel.writeString(dataAnalysisUrl);
        parcel.writeString(circleAdUrl);
        parcel.writeString(leaveMessageUrl);
        parcel.writeString(customerInterfaceUrl);
        parcel.writeInt(signInAuth);
        parcel.writeInt(groupRedPacket);
        parcel.writeInt(programAuth);
        parcel.writeInt(subAuth);
        parcel.writeInt(customServiceAuth);
    }

    /**
     * Each call builds a new MediaBean whose liveBean is a fresh LiveBean from getLive, and copies
     * userType across. Later changes to this circle do not reach a MediaBean already returned.
     */
    public MediaBean getMediaBean() {
        MediaBean mb = new MediaBean();
        mb.liveBean = getLive();
        mb.userType = userType;
        return mb;

    }

    /**
     * Builds a new LiveBean from the flat live fields and names this circle as its owner through
     * bizId = id and bizName = name. The payment fields that setLive takes in (mVip, pIdList,
     * pIds, chargePrice, vipPrice, hasPay) are not copied out. url is set only for a playing or
     * replay state.
     */
    public LiveBean getLive() {
        LiveBean live = new LiveBean();
        live.id = liveId;
        live.liveState = liveState;
        live.title = liveTitle;
        live.pic = livePic;
        live.time = liveTime;
        live.intro = liveIntro;
        live.creator = liveCreator;
        live.liveType = liveType;
        live.trialTime = trialTime;
        live.bizId = id;
        live.bizName = name;
        live.liveAuth = liveAuth;
        live.authData = authData;
        live.visitCountState = visitCountState;
        // If isPlaying(liveState) is true, url = livePlay. If only isReplay is true, url =
        // replayUrl. For any other state, url keeps whatever default LiveBean gives it. isPlaying
        // is tested first, so a state that satisfies both gets livePlay.
        if (LiveBean.isPlaying(liveState)) {
            live.url = livePlay;
        } else if (LiveBean.isReplay(liveState)) {
            live.url = replayUrl;
        }
        live.liveTypeIds = liveTypeIds;
        live.relay = relay;
        live.liveSource = liveSource;
        return live;
    }

    /**
     * Copies a LiveBean's data into the flat fields, the reverse of getLive. live must not be
     * null, because reading its first field would throw NullPointerException. id and name are not
     * touched, so the LiveBean's bizId and bizName never replace this circle's identity, and
     * visitCountState keeps its value.
     */
    public void setLive(LiveBean live) {
        liveId = live.id;
        // liveState is assigned before the url branch below, so the branch tests the incoming
        // state rather than the old one.
        liveState = live.liveState;
        liveTitle = live.title;
        livePic = live.pic;
        liveTime = live.time;
        liveIntro = live.intro;
        liveCreator = live.creator;
        liveAuth = live.liveAuth;
        authData = live.authData;
        mVip = live.mVip;
        pIdList = live.pIdList;
        chargePrice = live.chargePrice;
        vipPrice = live.vipPrice;
        hasPay = live.hasPay;
        liveType = live.liveType;
        liveSource = live.liveSource;
        trialTime = live.trialTime;
        pIds = live.pIds;
        // live.url goes to livePlay or replayUrl by the same test getLive uses. If the new state
        // is neither, both stored URLs keep their earlier values and live.url is dropped.
        if (LiveBean.isPlaying(liveState)) {
            livePlay = live.url;
        } else if (LiveBean.isReplay(liveState)) {
            replayUrl = live.url;
        }
        liveTypeIds = live.liveTypeIds;
        relay = live.relay;
    }


    /**
     * Maps this circle's summary into a new QZBean: name becomes title, image becomes urlImg,
     * memberNum becomes count, intro becomes summry, userType becomes powerType and memberState
     * becomes state, alongside id and tid. No other fields are carried over.
     */
    public QZBean toModelQZ() {
        QZBean bean = new QZBean();
        bean.id = id;
        bean.title = name;
        bean.urlImg = image;
        bean.count = memberNum;
        bean.summry = intro;
        bean.powerType = userType;
        bean.state = memberState;
        bean.tid = tid;
        return bean;
    }


    /**
     * From here on, the accessors each read or write a single field with no checks or side
     * effects. Values keep the meanings given at the field declarations.
     */
    public int getRelayAuth() {
        return relayAuth;
    }

    public void setRelayAuth(int relayAuth) {
        this.relayAuth = relayAuth;
    }

    public int getLiveNumberState() {
        return liveNumberState;
    }

    public void setLiveNumberState(int liveNumberState) {
        this.liveNumberState = liveNumberState;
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

    /**
     * Returns the same value that getLive sends as bizId and toModelQZ as QZBean.id.
     */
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

    public String getUnionQrUrl() {
        return unionQrUrl;
    }

    public void setUnionQrUrl(String unionQrUrl) {
        this.unionQrUrl = unionQrUrl;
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

    public int getMemberState() {
        return memberState;
    }

    public void setMemberState(int memberState) {
        this.memberState = memberState;
    }

    public int getLiveAuthority() {
        return liveAuthority;
    }

    public void setLiveAuthority(int liveAuthority) {
        this.liveAuthority = liveAuthority;
    }

    /**
     * Returns the raw state. Which values count as playing or replay is decided by
     * LiveBean.isPlaying and LiveBean.isReplay, not here.
     */
    public int getLiveState() {
        return liveState;
    }

    /**
     * Changing the state does not move or clear livePlay or replayUrl. getLive picks between them
     * by whatever state is set when it runs.
     */
    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getLivePlay() {
        return livePlay;
    }

    /**
     * getLive hands this URL out only while LiveBean.isPlaying(liveState) holds.
     */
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

    /**
     * getLive uses this URL only when LiveBean.isReplay(liveState) holds and isPlaying does not.
     */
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

    /**
     * Also passed to QZBean.tid by toModelQZ, and parceled third, right after id.
     */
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

    public int getUnionAuth() {
        return unionAuth;
    }

    public void setUnionAuth(int unionAuth) {
        this.unionAuth = unionAuth;
    }

    public String getUnionUrl() {
        return unionUrl;
    }

    public void setUnionUrl(String unionUrl) {
        this.unionUrl = unionUrl;
    }

    public int getMultiLiveMax() {
        return multiLiveMax;
    }

    public void setMultiLiveMax(int multiLiveMax) {
        this.multiLiveMax = multiLiveMax;
    }

    public int getRtcAuth() {
        return rtcAuth;
    }

    public void setRtcAuth(int rtcAuth) {
        this.rtcAuth = rtcAuth;
    }

    public int getAppDocAuth() {
        return appDocAuth;
    }

    public int getGroupCharge() {
        return groupCharge;
    }

    public void setGroupCharge(int groupCharge) {
        this.groupCharge = groupCharge;
    }

    public int getVideoCharge() {
        return videoCharge;
    }

    public void setVideoCharge(int videoCharge) {
        this.videoCharge = videoCharge;
    }

    public int getAudioCharge() {
        return audioCharge;
    }

    public void setAudioCharge(int audioCharge) {
        this.audioCharge = audioCharge;
    }

    public void setMobileLiveAuth(int mobileLiveAuth) {
        this.mobileLiveAuth = mobileLiveAuth;
    }

    public int getMobileLiveAuth() {
        return mobileLiveAuth;
    }

    public void setAppDocAuth(int appDocAuth) {
        this.appDocAuth = appDocAuth;
    }

    public int getLiveTypeAuth() {
        return liveTypeAuth;
    }

    public void setLiveTypeAuth(int liveTypeAuth) {
        this.liveTypeAuth = liveTypeAuth;
    }

    public String getCircleIncome() {
        return circleIncome;
    }

    public void setCircleIncome(String circleIncome) {
        this.circleIncome = circleIncome;
    }

    public int getMuteState() {
        return muteState;
    }

    public void setMuteState(int muteState) {
        this.muteState = muteState;
    }

    public int getChatState() {
        return chatState;
    }

    public void setChatState(int chatState) {
        this.chatState = chatState;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public int getSalesType() {
        return salesType;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }


    /**
     * universityUrl is neither parceled nor passed on by getLive or toModelQZ, so after a parcel
     * round trip this returns null.
     */
    public String getUniversityUrl() {
        return universityUrl;
    }

    public void setUniversityUrl(String universityUrl) {
        this.universityUrl = universityUrl;
    }

    public String getGrouponUrl() {
        return grouponUrl;
    }

    public void setGrouponUrl(String grouponUrl) {
        this.grouponUrl = grouponUrl;
    }

    public String getDataAnalysisUrl() {
        return dataAnalysisUrl;
    }

    public void setDataAnalysisUrl(String dataAnalysisUrl) {
        this.dataAnalysisUrl = dataAnalysisUrl;
    }

    public String getCircleAdUrl() {
        return circleAdUrl;
    }

    public void setCircleAdUrl(String circleAdUrl) {
        this.circleAdUrl = circleAdUrl;
    }

    public String getLeaveMessageUrl() {
        return leaveMessageUrl;
    }

    public void setLeaveMessageUrl(String leaveMessageUrl) {
        this.leaveMessageUrl = leaveMessageUrl;
    }

    public String getCustomerInterfaceUrl() {
        return customerInterfaceUrl;
    }

    public void setCustomerInterfaceUrl(String customerInterfaceUrl) {
        this.customerInterfaceUrl = customerInterfaceUrl;
    }

    public int getSignInAuth() {
        return signInAuth;
    }

    public void setSignInAuth(int signInAuth) {
        this.signInAuth = signInAuth;
    }

    public int getGroupRedPacket() {
        return groupRedPacket;
    }

    public void setGroupRedPacket(int groupRedPacket) {
        this.groupRedPacket = groupRedPacket;
    }

    public int getProgramAuth() {
        return programAuth;
    }

    public void setProgramAuth(int programAuth) {
        this.programAuth = programAuth;
    }

    /**
     * creatorName is not parceled either, so a bean rebuilt through CREATOR returns null here
     * until it is set again.
     */
    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getNewsCharge() {
        return newsCharge;
    }

    public void setNewsCharge(int newsCharge) {
        this.newsCharge = newsCharge;
    }

    public int getSubAuth() {
        return subAuth;
    }

    public void setSubAuth(int subAuth) {
        this.subAuth = subAuth;
    }

    public int getCustomServiceAuth() {
        return customServiceAuth;
    }

    public void setCustomServiceAuth(int customServiceAuth) {
        this.customServiceAuth = customServiceAuth;
    }

    public int tid;
    /**
     * Untagged and so a database column, but not written to or read from the parcel.
     */
    public String universityUrl;


}
