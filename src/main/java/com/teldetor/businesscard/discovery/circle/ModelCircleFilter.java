/*
 * Holds one circle type filter entry, with its type id, display name and parent id, plus a list of
 * other entries attached to it in memory.
 */
package com.teldetor.businesscard.discovery.circle;

import net.tsz.afinal.annotation.sqlite.Transient;

import java.util.List;

/**
 * 圈子类型筛选项：top-level types have parentId "0", a child's parentId is its parent's typeId;
 * saved in FinalDb under the auto key _id.
 */
public class ModelCircleFilter {
    private int _id;
    private String typeId;
    private String typeName;
    /**
     * A new entry counts as top level until setParentId is called.
     */
    private String parentId = "0";
    /**
     * Marked transient for FinalDb, so the list is not stored and an entry loaded from the
     * database comes back with it null.
     */
    @Transient
    private List<ModelCircleFilter> modelList;

    public int get_id() {
        return _id;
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

    public List<ModelCircleFilter> getModelList() {
        return modelList;
    }

    public void setModelList(List<ModelCircleFilter> modelList) {
        this.modelList = modelList;
    }
}
