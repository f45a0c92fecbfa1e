/*
 * Describes a sign-in plan: identity, name, description, icon, start and end times, signed and
 * reminder state, QR code options, and a nested ranking with the top users' icons. Ranking and
 * UserIcon are inner, non-static classes, so each of their instances holds a reference to an
 * enclosing SignInPlanBean. That reference can be serialized only because the outer class is
 * Serializable too. isOutDate is the only method that computes anything; the rest are plain
 * accessors.
 */
package com.teldetor.businesscard.signin.bean;

import java.io.Serializable;
import java.util.List;

public class SignInPlanBean implements Serializable {
    public static final String SIGN_IN_BEAN = "Sign_in_bean";
    private String planId;//计划Id
    private String planName;//计划名称
    private long startDate;//开始时间
    private long endDate;//结束时间
    private String planDesc;//计划描述
    private String planPic;//计划图标
    private String circleId;//活动Id
    private int signed;//是否已签到
    private long remindTime;//是否设置提醒
    private Ranking ranking;
    private boolean isCreateNew;
    private int needRemind;//是否需要显示提醒按钮
    private int needQrCode;//是否需要显示二维码
    private String qrCodeUrl;//二维码地址

    public SignInPlanBean() {

    }

    /**
     * Sets only the name and description; every other field stays at its default of null, 0 or
     * false.
     */
    public SignInPlanBean(String planName, String planDesc) {
        this.planName = planName;
        this.planDesc = planDesc;
    }

    public int getNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(int needRemind) {
        this.needRemind = needRemind;
    }

    public int getNeedQrCode() {
        return needQrCode;
    }

    public void setNeedQrCode(int needQrCode) {
        this.needQrCode = needQrCode;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanPic() {
        return planPic;
    }

    public void setPlanPic(String planPic) {
        this.planPic = planPic;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public boolean isCreateNew() {
        return isCreateNew;
    }

    public void setCreateNew(boolean createNew) {
        isCreateNew = createNew;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public boolean isOutDate() {
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int before it is added to the long
        // endDate. Because the comparison uses System.currentTimeMillis, endDate is treated as
        // epoch milliseconds.
        long currTime = System.currentTimeMillis() - (endDate + 24 * 60 * 60 * 1000);// 活动结束的后一天过期
        // The plan counts as expired only once the current time is strictly more than one full day
        // past endDate; at exactly that instant it is still valid.
        if (currTime > 0) {
            return true;
        }
        return false;
    }

    /**
     * Holds the user's streak days and rank as strings, plus the list of top users' icons shown
     * for the plan.
     */
    public class Ranking implements Serializable {
        private String days;
        private String rank;
        private List<UserIcon> topList;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public List<UserIcon> getTopList() {
            return topList;
        }

        public void setTopList(List<UserIcon> topList) {
            this.topList = topList;
        }
    }

    /**
     * Wraps a single user icon address inside Ranking's top list.
     */
    public class UserIcon implements Serializable {
        String userIcon;

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }

}
