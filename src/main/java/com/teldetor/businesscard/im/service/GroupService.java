/*
 * Static helpers over the shared team cache. They look up a team, map it to the app's GroupBean,
 * read its mute flag and rank a member's role as an integer.
 */
package com.teldetor.businesscard.im.service;

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class GroupService extends TeamDataCache {
	/**
	 * Returns the cached team, or null. On a miss it starts a fetch with no callback, so this call
	 * still returns null.
	 */
	public static Team getTeam(String tid) {
		Team team = TeamDataCache.getInstance().getTeamById(tid);
		if (team == null) {
			TeamDataCache.getInstance().fetchTeamById(tid, null);
		}
		return team;
	}

	public static String getGroupId(String tid) {
		return getGroup(tid).id;
	}

	public static GroupBean getGroup(String tid) {
		return ExtensionParser.toTeam(getTeam(tid));
	}

	public static boolean isMute(String tid){
		Team team=getInstance().getTeamById(tid);
		if(team==null){
			return false;
		}
		return team.mute();
	}

	/**
	 * Owner maps to 0, manager to 1 and normal to 2. Null or any other type gives 3, so a lower
	 * number means a higher role.
	 */
	public static int getUserType(TeamMemberType type){
		if(type==null){
			return 3;
		}
		switch (type){
			case Owner:
				return 0;
			case Manager:
				return 1;
			case Normal:
				return 2;
				default:
					return 3;
		}
	}

	public static int getUserType(String tid,String account){
		TeamMember teamMember=getInstance().getTeamMember(tid,account);
		// A member who is not found or is no longer in the team also ranks 3.
		return teamMember!=null&&teamMember.isInTeam()?getUserType(teamMember.getType()):3;
	}
}
