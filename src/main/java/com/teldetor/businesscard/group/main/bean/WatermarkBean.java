package com.teldetor.businesscard.group.main.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * The live watermark of a group: content type and position, stored by group id.
 */
public class WatermarkBean {
    @Id
    public String groupId;
    public int type;
    public int position;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
