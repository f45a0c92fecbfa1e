package com.teldetor.businesscard.contacts;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.io.Serializable;

/**
 * A contact group of the old contacts screen (ContactsRM): what the contact/group sync stores,
 * plus the member count shown and whether the group is picked as the filter.
 */
public class ModelTeam implements Serializable {
    @Id
    public String id;
    public String name;
    public String createTime;
    public String creator;
    public int memberCount;
    public int state;
    /** members shown in brackets */
    @Transient
    public int count;
    /** picked as the list's filter */
    @Transient
    public boolean sel;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
