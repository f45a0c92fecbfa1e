/*
 * Holds a group's permission switches, feature counts and page URLs as one flat bean that extends
 * BaseBean. Every field is public and has a matching getter and setter that store or return it
 * with no checks or conversion, so writing the field directly has the same effect as calling the
 * setter. id is the afinal @Id key for SQLite storage. salesType is the only field with an
 * initializer; every other int starts at 0 and every String at null until assigned.
 */
package com.teldetor.businesscard.group.main.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;

public class GroupAuthBean extends BaseBean {

    @Id
    public String id;
    public String circleBrandLogoUrl; // 圈品牌logo的url
    /**
     * A plain int with no range enforced here; it reads 0 until assigned.
     */
    public int liveAccountState;

    public int authMemberLive;

    /**
     * This and the other URL fields are plain Strings that stay null until set, so callers must
     * handle null before using one.
     */
    public String vipUrl;

    public String mallUrl;

    public String lotteryUrl;

    public String sfUrl;

    public String voteUrl;

    public String rankingUrl;

    public String magicUrl;

    public String pushUrl;

    public String messageUrl;

    public String publicMemberUrl;

    public String universityUrl;

    public String dataAnalysisUrl;

    public String adUrl;

    public String customerInterfaceUrl;

    public String billUrl;

    public String unionUrl;

    public String unionQrUrl;

    /**
     * Stored as an int rather than a boolean, so callers compare it with a number; it reads 0
     * until set.
     */
    public int isBill;

    public int docAuth;

    public int relayAuth;

    public int liveAuth;

    public int liveTypeAuth;

    public int rtcAuth;

    public int mobileLiveAuth;

    public int unionAuth;

    public int applicationAuth;

    public String mpUrl; // 公众号管理链接

    public int unionState;

    /**
     * Because of this initializer, a bean built with new and never assigned reads 2 here. That
     * already meets the salesType half of the QR code condition, so liveTypeAuth alone then
     * decides it.
     */
    public int salesType = 2; // [liveTypeAuth字段为1时，且salesType字段为2时，显示群二维码]

    /**
     * A count rather than a switch; any int, including a negative one, is stored as given.
     */
    public int multiLiveNum;

    public int signInAuth; // 签到
    public int redPacketAuth; // 红包
    public int articleAuth; // 文章
    public int articlePcAuth; // 文章的PC限制
    /**
     * The comment gives a meaning only to 0, and no other value is checked here.
     */
    public int articleCharge; // 文章收费,0则是不收费，显示微信号
    public int groupCharge; // 建群收费
    public int videoCharge; // 视频点播收费
    public int audioCharge; // 音频点播收费

    public int customServiceAuth; // 小程序客服的权限
    public String leaveMessageManagerUrl; // 留言管理页面
    public String leaveMessageUrl; // 留言页面

    /**
     * Like coupon and landingPage below, this is a 1/0 switch kept as an int; values other than 1
     * and 0 pass through unchanged.
     */
    public int onlineAnswer; // 提问模块访问开关,1开0关
    public int coupon; // 折扣及优惠券是否开放 ，1开放    0 不开放
    public int landingPage; // 落地页是否开放 ，1开放    0 不开放
    public String grouponUrl; //活动页 h5链接

    /**
     * Returns null until an id is set or loaded.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLiveAccountState() {
        return liveAccountState;
    }

    public void setLiveAccountState(int liveAccountState) {
        this.liveAccountState = liveAccountState;
    }

    /**
     * Returns 2 on a new instance because of the field initializer, unlike the other int getters,
     * which return 0.
     */
    public int getSalesType() {
        return salesType;
    }

    /**
     * Overwrites the default 2; passing 0 stores 0 and removes the default.
     */
    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public int getAuthMemberLive() {
        return authMemberLive;
    }

    public void setAuthMemberLive(int authMemberLive) {
        this.authMemberLive = authMemberLive;
    }

    public int getLiveAuth() {
        return liveAuth;
    }

    /**
     * Stores any int; nothing in this bean keeps liveAuth, liveTypeAuth and the other live flags
     * consistent with each other.
     */
    public void setLiveAuth(int liveAuth) {
        this.liveAuth = liveAuth;
    }

    public int getLiveTypeAuth() {
        return liveTypeAuth;
    }

    /**
     * Together with salesType this decides the QR code case described at salesType, so changing
     * either one alone can switch that case.
     */
    public void setLiveTypeAuth(int liveTypeAuth) {
        this.liveTypeAuth = liveTypeAuth;
    }

    public int getMultiLiveNum() {
        return multiLiveNum;
    }

    public void setMultiLiveNum(int multiLiveNum) {
        this.multiLiveNum = multiLiveNum;
    }

    public int getRtcAuth() {
        return rtcAuth;
    }

    public void setRtcAuth(int rtcAuth) {
        this.rtcAuth = rtcAuth;
    }

    public int getDocAuth() {
        return docAuth;
    }

    public void setDocAuth(int docAuth) {
        this.docAuth = docAuth;
    }

    public int getRelayAuth() {
        return relayAuth;
    }

    public void setRelayAuth(int relayAuth) {
        this.relayAuth = relayAuth;
    }

    public int getMobileLiveAuth() {
        return mobileLiveAuth;
    }

    public void setMobileLiveAuth(int mobileLiveAuth) {
        this.mobileLiveAuth = mobileLiveAuth;
    }

    public int getUnionAuth() {
        return unionAuth;
    }

    public void setUnionAuth(int unionAuth) {
        this.unionAuth = unionAuth;
    }

    public int getUnionState() {
        return unionState;
    }

    public void setUnionState(int unionState) {
        this.unionState = unionState;
    }

    /**
     * May return null, since no String field is initialized.
     */
    public String getUnionQrUrl() {
        return unionQrUrl;
    }

    public void setUnionQrUrl(String unionQrUrl) {
        this.unionQrUrl = unionQrUrl;
    }

    public String getUnionUrl() {
        return unionUrl;
    }

    /**
     * Stores null or an empty string unchanged; no URL format is checked.
     */
    public void setUnionUrl(String unionUrl) {
        this.unionUrl = unionUrl;
    }

    public int getApplicationAuth() {
        return applicationAuth;
    }

    public void setApplicationAuth(int applicationAuth) {
        this.applicationAuth = applicationAuth;
    }

    /**
     * Returns the raw int; the bean does not map it to a boolean.
     */
    public int getIsBill() {
        return isBill;
    }

    /**
     * Any int is accepted, not only 0 and 1.
     */
    public void setIsBill(int isBill) {
        this.isBill = isBill;
    }

    public String getBillUrl() {
        return billUrl;
    }

    public void setBillUrl(String billUrl) {
        this.billUrl = billUrl;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }

    public String getSfUrl() {
        return sfUrl;
    }

    public void setSfUrl(String sfUrl) {
        this.sfUrl = sfUrl;
    }

    public String getVoteUrl() {
        return voteUrl;
    }

    public void setVoteUrl(String voteUrl) {
        this.voteUrl = voteUrl;
    }

    public String getRankingUrl() {
        return rankingUrl;
    }

    public void setRankingUrl(String rankingUrl) {
        this.rankingUrl = rankingUrl;
    }

    public String getMagicUrl() {
        return magicUrl;
    }

    public void setMagicUrl(String magicUrl) {
        this.magicUrl = magicUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getPublicMemberUrl() {
        return publicMemberUrl;
    }

    public void setPublicMemberUrl(String publicMemberUrl) {
        this.publicMemberUrl = publicMemberUrl;
    }

    public String getUniversityUrl() {
        return universityUrl;
    }

    public void setUniversityUrl(String universityUrl) {
        this.universityUrl = universityUrl;
    }

    public String getDataAnalysisUrl() {
        return dataAnalysisUrl;
    }

    public void setDataAnalysisUrl(String dataAnalysisUrl) {
        this.dataAnalysisUrl = dataAnalysisUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getCustomerInterfaceUrl() {
        return customerInterfaceUrl;
    }

    public void setCustomerInterfaceUrl(String customerInterfaceUrl) {
        this.customerInterfaceUrl = customerInterfaceUrl;
    }

    public String getGrouponUrl() {
        return grouponUrl;
    }

    public void setGrouponUrl(String grouponUrl) {
        this.grouponUrl = grouponUrl;
    }

    public int getSignInAuth() {
        return signInAuth;
    }

    public void setSignInAuth(int signInAuth) {
        this.signInAuth = signInAuth;
    }

    public int getRedPacketAuth() {
        return redPacketAuth;
    }

    public void setRedPacketAuth(int redPacketAuth) {
        this.redPacketAuth = redPacketAuth;
    }

    public int getArticleAuth() {
        return articleAuth;
    }

    public void setArticleAuth(int articleAuth) {
        this.articleAuth = articleAuth;
    }

    public int getArticlePcAuth() {
        return articlePcAuth;
    }

    public void setArticlePcAuth(int articlePcAuth) {
        this.articlePcAuth = articlePcAuth;
    }

    public int getArticleCharge() {
        return articleCharge;
    }

    public void setArticleCharge(int articleCharge) {
        this.articleCharge = articleCharge;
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

    public int getCustomServiceAuth() {
        return customServiceAuth;
    }

    public void setCustomServiceAuth(int customServiceAuth) {
        this.customServiceAuth = customServiceAuth;
    }

    public String getLeaveMessageManagerUrl() {
        return leaveMessageManagerUrl;
    }

    public void setLeaveMessageManagerUrl(String leaveMessageManagerUrl) {
        this.leaveMessageManagerUrl = leaveMessageManagerUrl;
    }

    public String getLeaveMessageUrl() {
        return leaveMessageUrl;
    }

    public void setLeaveMessageUrl(String leaveMessageUrl) {
        this.leaveMessageUrl = leaveMessageUrl;
    }

    /**
     * Returns whatever int was stored, which may be a value other than the 1 and 0 described on
     * the field.
     */
    public int getOnlineAnswer() {
        return onlineAnswer;
    }

    public void setOnlineAnswer(int onlineAnswer) {
        this.onlineAnswer = onlineAnswer;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(int landingPage) {
        this.landingPage = landingPage;
    }

    public String getMpUrl() {
        return mpUrl;
    }

    /**
     * Stores the link as given, with no null or format check.
     */
    public void setMpUrl(String mpUrl) {
        this.mpUrl = mpUrl;
    }

    /**
     * Read like the other URLs; it returns null when no logo URL was assigned.
     */
    public String getCircleBrandLogoUrl() {
        return circleBrandLogoUrl;
    }

    public void setCircleBrandLogoUrl(String circleBrandLogoUrl) {
        this.circleBrandLogoUrl = circleBrandLogoUrl;
    }
}
