package com.teldetor.businesscard.contacts.bean;

import com.alibaba.fastjson.annotation.JSONField;

import net.tsz.afinal.annotation.sqlite.Id;

import java.io.Serializable;

/**
 * One of my contact groups, as contact/group lists it and as it is kept in FinalDb. The member
 * count comes from the server and is recounted from the local contacts.
 */
public class ContactGroupDetailBean implements Serializable {
    @Id
    private String id;
    private String name;
    private String creator;
    private String createTime;
    private int state;
    @JSONField(name = "memberCount")
    private int memberCountNum;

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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @JSONField(name = "memberCount")
    public int getMemberCountNum() {
        return memberCountNum;
    }

    @JSONField(name = "memberCount")
    public void setMemberCountNum(int memberCountNum) {
        this.memberCountNum = memberCountNum;
    }
}
