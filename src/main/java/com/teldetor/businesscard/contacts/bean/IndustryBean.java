/*
 * A serializable holder for one industry, with public fields, matching accessors and no logic.
 * FinalDb keys the row on id and leaves childList out of the table.
 */
package com.teldetor.businesscard.contacts.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * An industry of the industry filter: top levels have no parentId and carry their sub-industries
 * (not stored); sub-industries are stored with their parent's id.
 */
public class IndustryBean implements Serializable {
    @Id
    public String id;
    public String name;
    public String parentId;
    /**
     * Kept as a double exactly as set; this class does no rounding or comparison on it.
     */
    public double levelCode;
    public boolean state;
    public int orderNo;
    @Transient
    public List<IndustryBean> childList;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public double getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(double levelCode) {
        this.levelCode = levelCode;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public List<IndustryBean> getChildList() {
        return childList;
    }

    public void setChildList(List<IndustryBean> childList) {
        this.childList = childList;
    }
}
