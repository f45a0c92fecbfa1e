/*
 * Holds the permission and pricing state of one live session in private fields with matching
 * getters and setters, and has no other logic. It extends BaseBean and uses its type parameter T
 * only for extra_model, whose type is chosen by whoever declares the bean. Flags, states and
 * amounts are mostly ints, but the prices, the live state, the ids and the rule-id fields are
 * Strings, so callers must convert them themselves. Nothing here checks values against the ranges
 * given in the field comments.
 */
package com.teldetor.businesscard.live.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

public class LivePermissionBean<T> extends BaseBean {

    /**
     * code : 7010009
     * type : 7
     * liveState : 2
     * liveId : 7050959
     * liveTitle : 测试0424
     * authData : 0:0:4
     */
    private int salesType = 0;//1-点播 2-单次直播
    private String code;
    private String pic;
    /**
     * This is a String, unlike the int states such as trialState, so any comparison with it must
     * use string values.
     */
    private String liveState;
    private String liveId;
    private String liveTitle;
    private String authData;

    /**
     * This int is separate from liveType, and this class gives it no meaning beyond storage.
     */
    private int type;
    /**
     * The relay price is a String, while videoCharge and audioCharge are ints, so price handling
     * differs from field to field.
     */
    private String mRelayPrice;
    private String livePic;
    private String mobiles;
    private String singleChargePrice;

    /**
     * A long, unlike the int and boolean trial fields beside it; this class fixes no unit for it.
     */
    private long trialTime;
    private int trialState;
    private boolean trialEnable;
    /**
     * The only member that uses T; it stays null until setExtra_model is called.
     */
    private T extra_model;

    private int relay;
    private String liveDesc;
    /**
     * The rule-id fields are each held as one String, and this class neither splits nor parses
     * them.
     */
    private String openRelayRuleIds;
    private String liveTypeIds;
    private String unionRelayRuleIds;
    private String startTime;
    /**
     * openRelay and unionRelay are ints kept apart from their rule-id strings, and no code here
     * keeps the two consistent.
     */
    private int openRelay;
    private int unionRelay;

    private int liveAuth;       //直播权限
    private int relayAuth;      //回放权限

    private int liveType;       //0：免费 1：vip 2：加密直播 3：收费直播 4：教育直播 附加 5：其他 6：付费回放 7：视频点播 8：音频点播 9：文字直播 手机端的，pc为 10：预告 11：白板直播
    private int liveSource;     //0手机直播 1pc直播
    private int videoCharge;    //视频收费金额
    private int audioCharge;    //音频收费金额
    private int extra_number;

    /**
     * These are separate from liveAuth above, and this class does not relate them.
     */
    private int mobileLiveAuth;
    private int liveVip;

    /**
     * Its accessors keep the m prefix (getmBizId, setmBizId) to match the field name, so the field
     * and its accessors must be renamed together.
     */
    private String mBizId;

    private int userType;//0表示未登录，1表示普通用户，2表示vip，3表示校友

    public int getExtra_number() {
        return extra_number;
    }

    public void setExtra_number(int extra_number) {
        this.extra_number = extra_number;
    }

    public String getmBizId() {
        return mBizId;
    }

    public void setmBizId(String mBizId) {
        this.mBizId = mBizId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSalesType() {
        return salesType;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLiveVip() {
        return liveVip;
    }

    public void setLiveVip(int liveVip) {
        this.liveVip = liveVip;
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

    public int getMobileLiveAuth() {
        return mobileLiveAuth;
    }

    public void setMobileLiveAuth(int mobileLiveAuth) {
        this.mobileLiveAuth = mobileLiveAuth;
    }

    public int getLiveAuth() {
        return liveAuth;
    }

    public void setLiveAuth(int liveAuth) {
        this.liveAuth = liveAuth;
    }

    public int getRelayAuth() {
        return relayAuth;
    }

    public void setRelayAuth(int relayAuth) {
        this.relayAuth = relayAuth;
    }

    public int getUnionRelay() {
        return unionRelay;
    }

    public void setUnionRelay(int unionRelay) {
        this.unionRelay = unionRelay;
    }

    public int getOpenRelay() {
        return openRelay;
    }

    public void setOpenRelay(int openRelay) {
        this.openRelay = openRelay;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }


    /**
     * Returns the raw int; mapping it to the kinds listed on the field is left to callers.
     */
    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getmRelayPrice() {
        return mRelayPrice;
    }

    public void setmRelayPrice(String mRelayPrice) {
        this.mRelayPrice = mRelayPrice;
    }

    public int getLiveSource() {
        return liveSource;
    }

    public void setLiveSource(int liveSource) {
        this.liveSource = liveSource;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public String getSingleChargePrice() {
        return singleChargePrice;
    }

    public void setSingleChargePrice(String singleChargePrice) {
        this.singleChargePrice = singleChargePrice;
    }

    public int getRelay() {
        return relay;
    }

    public void setRelay(int relay) {
        this.relay = relay;
    }

    public int getTrialState() {
        return trialState;
    }

    public void setTrialState(int trialState) {
        this.trialState = trialState;
    }

    public long getTrialTime() {
        return trialTime;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public boolean isTrialEnable() {
        return trialEnable;
    }

    public void setTrialEnable(boolean trialEnable) {
        this.trialEnable = trialEnable;
    }

    /**
     * Returns the same object last stored through setExtra_model, typed as T, with no check or
     * copy.
     */
    public T getExtra_model() {
        return extra_model;
    }

    public void setExtra_model(T extra_model) {
        this.extra_model = extra_model;
    }

    public String getLiveDesc() {
        return liveDesc;
    }

    public void setLiveDesc(String liveDesc) {
        this.liveDesc = liveDesc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLiveState() {
        return liveState;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveTypeIds() {
        return liveTypeIds;
    }

    public void setLiveTypeIds(String liveTypeIds) {
        this.liveTypeIds = liveTypeIds;
    }

    public String getOpenRelayRuleIds() {
        return openRelayRuleIds;
    }

    public void setOpenRelayRuleIds(String openRelayRuleIds) {
        this.openRelayRuleIds = openRelayRuleIds;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUnionRelayRuleIds() {
        return unionRelayRuleIds;
    }

    public void setUnionRelayRuleIds(String unionRelayRuleIds) {
        this.unionRelayRuleIds = unionRelayRuleIds;
    }

    public String getLivePic() {
        return livePic;
    }

    public void setLivePic(String livePic) {
        this.livePic = livePic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
