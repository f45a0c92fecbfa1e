package com.teldetor.businesscard.contacts.bean;

import net.tsz.afinal.annotation.sqlite.Id;

import java.io.Serializable;

/**
 * A contact group as the incremental contact/group sync (ReqGroups) stores it; state 0 marks a
 * removed group.
 */
public class TeamBean implements Serializable {
    @Id
    public String id;
    public String name;
    public String createTime;
    public String creator;
    public int memberCount;
    public int state;
}
