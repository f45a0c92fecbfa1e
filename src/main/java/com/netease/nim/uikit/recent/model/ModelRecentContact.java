/*
 * Wraps a recent-contact record with the avatar and display name looked up from the local user or
 * team cache, so a list row can show them without further lookups. parse fills both fields once,
 * at call time, and returns null for a null record.
 */
package com.netease.nim.uikit.recent.model;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.team.model.TeamProfile;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 最近联系人列表数据载体
 */

public class ModelRecentContact {

	public String avatar;// 会话头像
	public String name;// 名称
	
	public RecentContact recent;// 原消息model
	
	/**
	 * 解析recent
	 */
	public static ModelRecentContact parse(RecentContact recent) {
		ModelRecentContact model = null;
		if (recent == null) {
			return model;
		}
		model = new ModelRecentContact();
		model.recent = recent;
		// Only P2P and Team sessions are resolved. For any other session type, or a cache miss,
		// avatar and name stay null while recent is still set.
		if(recent.getSessionType() == SessionTypeEnum.P2P){
			final NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(recent.getContactId());
			if (userInfo != null) {
				model.avatar = userInfo.getAvatar();
				model.name = userInfo.getName();
			}
		} else if (recent.getSessionType() == SessionTypeEnum.Team) {
			Team team = TeamDataCache.getInstance().getTeamById(recent.getContactId());
			if (team != null) {
				TeamProfile profile=TeamProfile.toProfile(team);
				if (model != null) {
					model.avatar = profile.logo;
				}
				model.name = team.getName();
			}
		}
		return model;
	}
	
}
