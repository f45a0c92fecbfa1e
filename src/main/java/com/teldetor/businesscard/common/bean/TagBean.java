/*
 * Immutable tag value with a group type, a numeric id and a name. type is set by the constructor
 * but has no getter, so only id and name can be read.
 */
package com.teldetor.businesscard.common.bean;

/**
 * 标签
 */
public class TagBean {

    /**
     * 标签分组
     */
    private int type;
    private int id;
    private String name;

    public TagBean(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
