package com.teldetor.businesscard.group.bean;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * A circle type for filtering: a group row has no parentId, its subtypes carry the group's typeId
 * as parentId. Rows get their own key, as the synthetic "全部" entries of every group share typeId "0".
 */
public class CircleFilterBean {
    @Id
    private int id;
    public String typeId;
    public String typeName;
    public String parentId;
    @Transient
    public List<CircleFilterBean> modelList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<CircleFilterBean> getModelList() {
        return modelList;
    }

    public void setModelList(List<CircleFilterBean> modelList) {
        this.modelList = modelList;
    }
}
