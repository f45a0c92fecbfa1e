// Stand-in for the NetEase NIM SDK: the internal team member object, given by NimServer.
package com.netease.nimlib;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

public class TeamMemberImpl implements TeamMember {
    private final String tid;
    private final String account;
    private TeamMemberType type;
    private String teamNick;
    private boolean inTeam = true;
    private boolean mute;
    private final long joinTime;

    public TeamMemberImpl(String tid, String account, TeamMemberType type, String teamNick) {
        this.tid = tid;
        this.account = account;
        this.type = type;
        this.teamNick = teamNick;
        // The join time is when this object is created, not a time given by a server as in the
        // SDK.
        this.joinTime = System.currentTimeMillis();
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }

    void setInTeam(boolean inTeam) {
        this.inTeam = inTeam;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public Map<String, Object> getExtension() {
        // The app's calls set no member extension.
        return null;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }
}
