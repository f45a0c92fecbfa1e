package com.teldetor.businesscard.group.task.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A newbie task of a group; status is TaskConsts.STATUS_UNFINISHED or STATUS_FINISHED.
 */
public class TaskBean {
    @Id
    public int id;
    public String groupId;
    public int taskIndex;
    public int status;
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
