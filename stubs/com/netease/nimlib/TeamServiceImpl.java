// Stand-in for the NetEase NIM SDK: TeamService and TeamServiceObserver of the in-process stand-in, over the
// teams NimServer was given.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TeamServiceImpl implements TeamService, TeamServiceObserver {
    static final Observers<List<Team>> TEAM_UPDATE = new Observers<>();
    static final Observers<Team> TEAM_REMOVE = new Observers<>();
    static final Observers<List<TeamMember>> MEMBER_UPDATE = new Observers<>();

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = queryTeamBlock(teamId);
        return team == null ? NimFuture.<Team>failed(ResponseCode.RES_ETEAM_ENOTEXIST) : NimFuture.success(team);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        synchronized (NimCore.class) {
            return teamId == null ? null : NimCore.TEAMS.get(teamId);
        }
    }

    @Override
    public List<Team> queryTeamListBlock() {
        return NimCore.myTeams();
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (queryTeamBlock(teamId) == null) {
            return NimFuture.failed(ResponseCode.RES_ETEAM_ENOTEXIST);
        }
        return NimFuture.success(NimCore.members(teamId));
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        synchronized (NimCore.class) {
            Map<String, TeamMemberImpl> map = NimCore.MEMBERS.get(teamId);
            return map == null ? null : map.get(account);
        }
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        TeamImpl team;
        synchronized (NimCore.class) {
            team = NimCore.TEAMS.get(teamId);
        }
        if (team == null) {
            return NimFuture.failed(ResponseCode.RES_ETEAM_ENOTEXIST);
        }
        // Unlike the SDK, which sends this change to its server, this stub only changes the local
        // team and tells the team-update observers before returning.
        team.setMessageNotifyType(notifyType);
        TEAM_UPDATE.notify(Collections.<Team>singletonList(team));
        return NimFuture.success(null);
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        TEAM_UPDATE.register(observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        TEAM_REMOVE.register(observer, register);
    }

    @Override
    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        MEMBER_UPDATE.register(observer, register);
    }
}
