/*
 * A plain holder with a getter and setter for each field and no checks or conversions, so each
 * value is exactly what the filling code set. Unset fields stay at Java defaults: 0 for numbers
 * and null for strings and the list.
 */
package com.teldetor.businesscard.group.coupon.bean;

import java.util.List;

/**
 * A circle coupon: its terms from the coupon list, or the grant and use counts with one page of users (CouponUserConverter).
 */
public class CouponBean {
    private String id;
    private int days;
    /**
     * Held as a double with no rounding or validation here.
     */
    private double discountAmount;
    private int discountType;
    /**
     * The grant window is kept as text exactly as set; nothing here parses or compares the two
     * strings.
     */
    private String grantStart;
    private String grantEnd;
    private int shareType;
    private double startUseAmount;
    private int total;
    private int type;
    private String sendUrl;
    /**
     * countGrant and countUse stay 0 unless the filling code sets them.
     */
    private int countGrant;
    private int countUse;
    /**
     * Null until set, so readers must allow a coupon without a users page.
     */
    private List<CouponUserBean> couponUserBeans;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public String getGrantStart() {
        return grantStart;
    }

    public void setGrantStart(String grantStart) {
        this.grantStart = grantStart;
    }

    public String getGrantEnd() {
        return grantEnd;
    }

    public void setGrantEnd(String grantEnd) {
        this.grantEnd = grantEnd;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public double getStartUseAmount() {
        return startUseAmount;
    }

    public void setStartUseAmount(double startUseAmount) {
        this.startUseAmount = startUseAmount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public void setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
    }

    public int getCountGrant() {
        return countGrant;
    }

    public void setCountGrant(int countGrant) {
        this.countGrant = countGrant;
    }

    public int getCountUse() {
        return countUse;
    }

    public void setCountUse(int countUse) {
        this.countUse = countUse;
    }

    public List<CouponUserBean> getCouponUserBeans() {
        // Returns the stored list itself, so changes to it show up in this bean.
        return couponUserBeans;
    }

    public void setCouponUserBeans(List<CouponUserBean> couponUserBeans) {
        // Stores the given reference without copying, and null is accepted.
        this.couponUserBeans = couponUserBeans;
    }
}
