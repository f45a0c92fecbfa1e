/*
 * Holds a group's profile: code, notice, share and QR URLs, content and chat settings, and join
 * rules. It extends BaseBean, with id as the afinal @Id key. creatorName, basic and auth carry the
 * afinal @Transient mark, so they are not saved with the row and must be filled separately; these
 * three also have no getters or setters, unlike the other fields.
 */
package com.teldetor.businesscard.group.main.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class GroupProfileBean extends BaseBean {
    @Id
    public String id;
    public String code; // 圈号
    public String notice; // 圈公告
    public String creator; // 创建人
    @Transient
    public String creatorName; // 创建人姓名
    public String shareUrl;//分享地址
    public String qrUrl;//二维码地址
    /**
     * A 1/0 switch kept as an int; other values are stored as given.
     */
    public int contentViewAuth;//1允许圈员查看全部内容，0只允许群主、管理员查看；不同号码的身份都可以查看个人中心、收益、购买记录

    public String income; // 全民营销收益(元)
    public int visitCount;//对外部（非圈员）可见，是否允许程序访问量计数
    /**
     * The polarity is the opposite of allMuteState: here 0 means muted, while allMuteState uses 1
     * for muted, so the two cannot be tested the same way. A bean never assigned a value reads 0
     * here.
     */
    public int mute; // 当前用户是否被禁言,圈管理员本身不受影响  0禁言(当前用户是否被禁言圈管理员本身不受影响) 1不禁言
    public int allMuteState;//一键禁言\0:未禁言，1:禁言
    /**
     * Uses 1 and 2 rather than 1 and 0, so the default 0 matches neither value in the comment.
     */
    public int p2pChatState;//1允许，2不允许
    public int visitCountState;//1开启，0关闭

    /**
     * A bean never assigned a value reads 0, the scan-code method in the comment.
     */
    public int joinMethod;//加入方式：0:扫码加入，1:输码加入，2:审核加入，3:购买服务
    public String joinCode;//加入口令
    public long joinCodeExpire;//口令过期时间(ms)
    /**
     * A double, so amounts such as 0.1 are not stored exactly and sums of prices can drift by
     * small fractions.
     */
    public double joinPrice;//加入价格
    public String joinPriceIntro;//购买服务说明
    public String productName;//商品名称(跳中台用)

    @Transient
    public GroupBean basic; // 基础信息(和原来列表信息一样)
    @Transient
    public GroupAuthBean auth; // 权限信息(id为group表id)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public int getContentViewAuth() {
        return contentViewAuth;
    }

    public void setContentViewAuth(int contentViewAuth) {
        this.contentViewAuth = contentViewAuth;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getAllMuteState() {
        return allMuteState;
    }

    public void setAllMuteState(int allMuteState) {
        this.allMuteState = allMuteState;
    }

    public int getP2pChatState() {
        return p2pChatState;
    }

    public void setP2pChatState(int p2pChatState) {
        this.p2pChatState = p2pChatState;
    }

    public int getVisitCountState() {
        return visitCountState;
    }

    public void setVisitCountState(int visitCountState) {
        this.visitCountState = visitCountState;
    }

    public int getJoinMethod() {
        return joinMethod;
    }

    public void setJoinMethod(int joinMethod) {
        this.joinMethod = joinMethod;
    }

    public String getJoinCode() {
        return joinCode;
    }

    public void setJoinCode(String joinCode) {
        this.joinCode = joinCode;
    }

    /**
     * Returns the raw millisecond value as stored, with no comparison against the current time.
     */
    public long getJoinCodeExpire() {
        return joinCodeExpire;
    }

    public void setJoinCodeExpire(long joinCodeExpire) {
        this.joinCodeExpire = joinCodeExpire;
    }

    /**
     * Returns the stored double with no rounding.
     */
    public double getJoinPrice() {
        return joinPrice;
    }

    public void setJoinPrice(double joinPrice) {
        this.joinPrice = joinPrice;
    }

    public String getJoinPriceIntro() {
        return joinPriceIntro;
    }

    public void setJoinPriceIntro(String joinPriceIntro) {
        this.joinPriceIntro = joinPriceIntro;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
