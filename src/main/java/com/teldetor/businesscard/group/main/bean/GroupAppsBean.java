/*
 * Pairs an int resource id with a name in two public, mutable fields.
 */
package com.teldetor.businesscard.group.main.bean;

public class GroupAppsBean {
    public int resId;
    public String name;

    public GroupAppsBean() {
    }

    public GroupAppsBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}
