// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.cache.TeamDataCache): the teams and team members known
// to the SDK (the stand-in SDK's TeamService), kept in memory and updated through TeamServiceObserver.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamDataCache {

    public interface TeamDataChangedObserver {
        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    private static final TeamDataCache INSTANCE = new TeamDataCache();

    private static final Map<String, Team> TEAMS = new ConcurrentHashMap<>();
    /** Members of each team, by tid, then account. */
    private static final Map<String, Map<String, TeamMember>> MEMBERS = new ConcurrentHashMap<>();
    private static final List<TeamDataChangedObserver> OBSERVERS = new ArrayList<>();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    private final Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            addOrUpdateTeams(teams);
        }
    };

    private final Observer<Team> teamRemoveObserver = new Observer<Team>() {
        @Override
        public void onEvent(Team team) {
            // This stub drops the team and all its members from the cache, whereas UIKit keeps the
            // removed team, updated so it no longer counts as the account's, before telling its
            // observers.
            TEAMS.remove(team.getId());
            MEMBERS.remove(team.getId());
            for (TeamDataChangedObserver observer : new ArrayList<>(OBSERVERS)) {
                observer.onRemoveTeam(team);
            }
        }
    };

    private final Observer<List<TeamMember>> memberUpdateObserver = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> members) {
            for (TeamMember member : members) {
                addOrUpdateMember(member);
            }
        }
    };

    /** Loads the teams the account is in from the SDK. */
    public void buildCache() {
        TEAMS.clear();
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            TEAMS.put(team.getId(), team);
        }
    }

    public void clear() {
        TEAMS.clear();
        MEMBERS.clear();
    }

    public void registerObservers(boolean register) {
        TeamServiceObserver service = NIMClient.getService(TeamServiceObserver.class);
        service.observeTeamUpdate(teamUpdateObserver, register);
        service.observeTeamRemove(teamRemoveObserver, register);
        service.observeMemberUpdate(memberUpdateObserver, register);
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public void unregisterTeamDataChangedObserver(TeamDataChangedObserver observer) {
        OBSERVERS.remove(observer);
    }

    /** The cached team, or the SDK's when it is not cached yet; null for a team the SDK does not know. */
    public Team getTeamById(String tid) {
        if (tid == null) {
            return null;
        }
        Team team = TEAMS.get(tid);
        if (team == null) {
            team = NIMClient.getService(TeamService.class).queryTeamBlock(tid);
            if (team != null) {
                TEAMS.put(tid, team);
            }
        }
        return team;
    }

    public List<Team> getAllTeams() {
        return new ArrayList<>(TEAMS.values());
    }

    public void fetchTeamById(final String tid, final SimpleCallback<Team> callback) {
        NIMClient.getService(TeamService.class).queryTeam(tid).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                boolean success = code == ResponseCode.RES_SUCCESS && team != null;
                if (success) {
                    addOrUpdateTeam(team);
                }
                if (callback != null) {
                    callback.onResult(success, team);
                }
            }
        });
    }

    public void addOrUpdateTeam(Team team) {
        if (team == null) {
            return;
        }
        List<Team> teams = new ArrayList<>();
        teams.add(team);
        addOrUpdateTeams(teams);
    }

    private void addOrUpdateTeams(List<Team> teams) {
        List<Team> mine = new ArrayList<>();
        for (Team team : teams) {
            if (team == null) {
                continue;
            }
            TEAMS.put(team.getId(), team);
            mine.add(team);
        }
        for (TeamDataChangedObserver observer : new ArrayList<>(OBSERVERS)) {
            observer.onUpdateTeams(mine);
        }
    }

    public void fetchTeamMemberList(final String tid, final SimpleCallback<List<TeamMember>> callback) {
        NIMClient.getService(TeamService.class).queryMemberList(tid)
                .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                    @Override
                    public void onResult(int code, List<TeamMember> members, Throwable exception) {
                        boolean success = code == ResponseCode.RES_SUCCESS && members != null;
                        if (success) {
                            Map<String, TeamMember> map = new HashMap<>();
                            for (TeamMember member : members) {
                                map.put(member.getAccount(), member);
                            }
                            MEMBERS.put(tid, new ConcurrentHashMap<>(map));
                        }
                        if (callback != null) {
                            callback.onResult(success, members);
                        }
                    }
                });
    }

    private void addOrUpdateMember(TeamMember member) {
        Map<String, TeamMember> map = MEMBERS.get(member.getTid());
        if (map == null) {
            map = new ConcurrentHashMap<>();
            MEMBERS.put(member.getTid(), map);
        }
        map.put(member.getAccount(), member);
    }

    /** The cached member, or the SDK's when it is not cached yet; null for one the SDK does not know. */
    public TeamMember getTeamMember(String tid, String account) {
        if (tid == null || account == null) {
            return null;
        }
        Map<String, TeamMember> map = MEMBERS.get(tid);
        TeamMember member = map == null ? null : map.get(account);
        if (member == null) {
            member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account);
            if (member != null) {
                addOrUpdateMember(member);
            }
        }
        return member;
    }

    /** The member's nickname in the team, or null when none is set. */
    public String getTeamNick(String tid, String account) {
        TeamMember member = getTeamMember(tid, account);
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return null;
    }

    /** "我" for the current account, else the team nickname, else the user's display name. */
    public String getTeamMemberDisplayName(String tid, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "我";
        }
        return getDisplayNameWithoutMe(tid, account);
    }

    /** As getTeamMemberDisplayName, with "你" for the current account. */
    public String getTeamMemberDisplayNameYou(String tid, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "你";
        }
        return getDisplayNameWithoutMe(tid, account);
    }

    /** The team nickname, else the user's display name; the current account gets no "我". */
    public String getDisplayNameWithoutMe(String tid, String account) {
        String nick = getTeamNick(tid, account);
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        return NimUserInfoCache.getInstance().getUserDisplayName(account);
    }
}
