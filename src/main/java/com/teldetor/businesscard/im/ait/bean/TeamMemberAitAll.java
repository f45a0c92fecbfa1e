/*
 * Supplies a fixed TeamMember for the team-wide mention entry. Only the team id can be set, and
 * every other getter returns a constant, zero, false or null.
 */
package com.teldetor.businesscard.im.ait.bean;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

public class TeamMemberAitAll implements TeamMember {

    private String tid;

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        // The same constant for every instance, whatever the team id.
        return "atallmemberid";
    }

    @Override
    public TeamMemberType getType() {
        return null;
    }

    @Override
    public String getTeamNick() {
        // With "@" in front, this name becomes the entry's nick in the contact list.
        return "全体成员";
    }

    @Override
    public boolean isInTeam() {
        return false;
    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }

    @Override
    public long getJoinTime() {
        return 0;
    }
}
