/*
 * A serializable record for one card-news entry. It joins the log data (id, time, exchange and
 * read state) with the other person's card fields, and has accessors only, with no logic.
 * exchangeState and flag are also public fields, so code can change them directly as well as
 * through the setters.
 */
package com.teldetor.businesscard.contacts.trends.bean;

import java.io.Serializable;

/**
 * One entry of my card's news (who viewed, liked, collected or asked to exchange it): the record
 * and the other person's basic card.
 */
public class ModelCardDynamic implements Serializable {
    /** the record's id */
    private String logId;
    /**
     * Held as a string; this class does no parsing or formatting of the time.
     */
    private String time;
    /** 2 once the exchange is accepted */
    public int exchangeState;
    /** "1" when I follow the person */
    private String attention;
    /** "1" while the entry is still unread */
    public String flag;
    /** the person's user id */
    private String id;
    private String name;
    private String company;
    private String logo;
    private String mobile;
    /**
     * privacy and type are plain ints; nothing in this class interprets their values.
     */
    private int privacy;
    private String position;
    private int type;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The getter and the public field hold the same value, so a write through either one is seen
     * by both.
     */
    public int getExchangeState() {
        return exchangeState;
    }

    public void setExchangeState(int exchangeState) {
        this.exchangeState = exchangeState;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    /**
     * The value is compared elsewhere as a string, so "1" and 1 are not the same here.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
