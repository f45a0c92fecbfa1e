/*
 * Row for one category with its own id, type id, parent id and sort order. isCheck is a selection
 * flag excluded from storage, and it starts false on every new object.
 */
package com.teldetor.businesscard.common.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 分类（旧版直播分类）
 */
public class ModelType {

    @Id
    public int id;
    public int typeId;
    public int parentId;
    public String name;
    public int sort;
    public int type;
    public int bizType;

    @Transient
    public boolean isCheck = false;
}
