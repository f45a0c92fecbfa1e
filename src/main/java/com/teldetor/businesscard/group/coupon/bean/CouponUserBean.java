/*
 * Holds one coupon record as plain getters and setters: the user's name and logo, the product
 * name, and createTime as a long. Nothing is computed or checked, so any value, null strings
 * included, passes through unchanged.
 */
package com.teldetor.businesscard.group.coupon.bean;

/**
 * One user who got or used a coupon.
 */
public class CouponUserBean {
    private long createTime;
    private String productName;
    private String userLogo;
    private String userName;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
