/*
 * Holds one sub-group of a union as display data: the group's id, name and logo, the owner's name,
 * and two text fields for the validity period and its state. Every field is a plain string with a
 * getter and setter and no checks, so any of them may be null.
 */
package com.teldetor.businesscard.live.union.bean;

/**
 * 联盟下的子群
 */
public class UnionSonBean {

    private String circleId;
    private String circleName;
    private String circleLogo;
    private String userName;//群主
    private String stateDesc;//有效期状态
    private String period;//有效期

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleLogo() {
        return circleLogo;
    }

    public void setCircleLogo(String circleLogo) {
        this.circleLogo = circleLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
