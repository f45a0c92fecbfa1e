/*
 * Carries one sign-in record: user, plan, time, streak, text, voice, background and pictures, as
 * fields with accessors that SignInActivityAdapter reads. Several getters derive their value
 * instead of returning the stored field: getDate formats signInTime, while getSignInBg and
 * getPicUrl rewrite image addresses through BitmapUrls. getPicUrl also refills largePicUrl as a
 * side effect. getLargePicUrl therefore returns processed addresses only after getPicUrl has run,
 * or whatever setLargePicUrl stored.
 */
package com.teldetor.businesscard.signin.bean;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;

import java.util.List;

public class SignInActivityDetailBean {
    public static final int NEED_QR_CODE = 1;//如果是 则需要显示
    private String planName;//签到计划名称
    private int needQrCode;
    private String qrCodeUrl;
    private String userName;//用户名称
    private String userHead;//用户头像
    private long signInTime;//签到时间
    private int keepDay;//坚持天数
    private String planId;// 计划Id
    private String signedId;//签到ID
    private String content;//内容
    private String circleId;
    private String signTitle;
    private String signInBg;//签到背景图片
    private String totalDatys;// 连续签到天数
    private int voiceDuration;//语音时长
    private String voicePath;
    private List<SignInPicBean> picUrl;
    private String[] largePicUrl;
    private int isDefaultPic;//是否是后台默认的图片

    /**
     * Set by the caller for each record and read by SignInActivityAdapter only in MY_CALENDAR
     * mode.
     */
    boolean showDate;
    private String date;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    /**
     * Derives month and day from signInTime on each call instead of returning the stored date
     * field, so setDate does not change what this returns.
     */
    public String getDate() {
        return DateUtil.getMonthDay(signInTime);
    }

    public int getNeedQrCode() {
        return needQrCode;
    }

    public void setNeedQrCode(int needQrCode) {
        this.needQrCode = needQrCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public long getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(long signInTime) {
        this.signInTime = signInTime;
    }

    public int getKeepDay() {
        return keepDay;
    }

    public void setKeepDay(int keepDay) {
        this.keepDay = keepDay;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSignedId() {
        return signedId;
    }

    public void setSignedId(String signedId) {
        this.signedId = signedId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSignTitle() {
        return signTitle;
    }

    public void setSignTitle(String signTitle) {
        this.signTitle = signTitle;
    }

    public String getSignInBg() {
        // Only non-blank addresses go through getChangeUrl with arguments 1, 1; null, empty or
        // blank values come back unchanged.
        if (StringUtil.isNotBlank(signInBg)) {
            return BitmapUrls.getChangeUrl(signInBg, 1, 1);
        }
        return signInBg;
    }

    public void setSignInBg(String signInBg) {
        this.signInBg = signInBg;
    }

    public String getTotalDatys() {
        return totalDatys;
    }

    public void setTotalDatys(String totalDatys) {
        this.totalDatys = totalDatys;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }


    public String[] getPicUrl() {
        // A null or empty list returns null and leaves largePicUrl at its previous value.
        if (ListUtil.isNotEmpty(picUrl)) {
            String[] pics = new String[picUrl.size()];
            for (int i = 0; i < picUrl.size(); i++) {
                // With exactly one picture, index 0 gets getChangeUrl(url, 1, 1) and the loop
                // stops; with more, each index uses (1, 2). For example, three pictures give three
                // (1, 2) addresses, while one picture gives a one-element (1, 1) array.
                if (picUrl.size() == 1) {// 只有一张图片是大图，显示的时候单独处理
                    pics[0] = BitmapUrls.getChangeUrl(picUrl.get(0).getUrl(), 1, 1);
                    break;
                }
                pics[i] = BitmapUrls.getChangeUrl(picUrl.get(i).getUrl(), 1, 2);
            }
            // Reassigned on every call, so it replaces anything set through setLargePicUrl. Both
            // loop branches call getUrlByProcessed, and the single-picture case differs only by
            // stopping early.
            largePicUrl = new String[picUrl.size()];
            for (int i = 0; i < picUrl.size(); i++) {
                if (picUrl.size() == 1) {// 只有一张图片是大图，显示的时候单独处理
                    largePicUrl[0] = BitmapUrls.getUrlByProcessed(picUrl.get(0).getUrl());
                    break;
                }
                largePicUrl[i] = BitmapUrls.getUrlByProcessed(picUrl.get(i).getUrl());
            }
            // Returns the thumbnail addresses; the processed large ones are reachable only through
            // getLargePicUrl.
            return pics;
        }
        return null;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setPicUrl(List<SignInPicBean> picUrl) {
        this.picUrl = picUrl;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    /**
     * Null until getPicUrl has run on a non-empty list or setLargePicUrl has assigned it.
     */
    public String[] getLargePicUrl() {
        return largePicUrl;
    }

    public void setLargePicUrl(String[] largePicUrl) {
        this.largePicUrl = largePicUrl;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public int getIsDefaultPic() {
        return isDefaultPic;
    }

    public void setIsDefaultPic(int isDefaultPic) {
        this.isDefaultPic = isDefaultPic;
    }
}
