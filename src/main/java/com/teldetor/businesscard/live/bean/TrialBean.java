/*
 * Stores the remaining trial time for a live session and a group, keyed by an int marked with
 * afinal's @Id. Two factories fill it by copying ids from a LiveBean or from a CircleBean.
 */
package com.teldetor.businesscard.live.bean;

import com.teldetor.businesscard.group.bean.CircleBean;

import net.tsz.afinal.annotation.sqlite.Id;

public class TrialBean {

    @Id
    public int id;
    public int liveId;
    public String groupId;
    public long updateTime;
    public long trialLeft;

    /**
     * Copies live.id and live.bizId and sets trialLeft, but leaves updateTime and id at 0, whereas
     * the CircleBean overload stamps the current time.
     */
    public static TrialBean toTrialBean(LiveBean live, long trialLeft) {
        TrialBean trial = new TrialBean();
        trial.liveId = live.id;
        trial.groupId = live.bizId;
        trial.trialLeft = trialLeft;
        return trial;
    }

    public static TrialBean toTrialBean(CircleBean circle, long trialLeft) {
        TrialBean trial = new TrialBean();
        trial.liveId = circle.liveId;
        trial.groupId = circle.id;
        trial.trialLeft = trialLeft;
        // Uses System.currentTimeMillis(), so updateTime records when this object was built, not
        // when it was saved.
        trial.updateTime = System.currentTimeMillis();
        return trial;
    }

    public int getId() {
        return id;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getTrialLeft() {
        return trialLeft;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTrialLeft(long trialLeft) {
        this.trialLeft = trialLeft;
    }
}
