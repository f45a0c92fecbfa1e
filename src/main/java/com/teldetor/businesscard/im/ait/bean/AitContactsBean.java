package com.teldetor.businesscard.im.ait.bean;

import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * A team member (or the whole team, TeamMemberAitAll) in the @-member picker, with the nick shown
 * and the pinyin letter the list is sorted and indexed by.
 */
public class AitContactsBean implements AitContactItem<TeamMember> {

    private int itemType;
    private TeamMember model;
    private String nick;
    private String pinyinIndex;

    public AitContactsBean(int itemType, TeamMember model) {
        this.itemType = itemType;
        this.model = model;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public TeamMember getModel() {
        return model;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPinyinIndex() {
        return pinyinIndex;
    }

    public void setPinyinIndex(String pinyinIndex) {
        this.pinyinIndex = pinyinIndex;
    }
}
