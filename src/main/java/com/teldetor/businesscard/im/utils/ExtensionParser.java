/*
 * Converts NetEase IM user and team objects into the app's beans, reading the extra fields from a
 * JSON extension string.
 */
package com.teldetor.businesscard.im.utils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展信息解析器
 * 
 * 
 */
public class ExtensionParser {

	/**
	 * 获取用户的聊天对象
	 * 
	 * @param info
	 * @return
	 */
	public static UserBean toChatInfo(NimUserInfo info) {
		// A null input gives null. Missing JSON keys become "" or 0 through the opt methods.
		// Malformed JSON is only printed, and the bean keeps just its account, name and avatar.
		if (info == null) {
			return null;
		}
		UserBean user = new UserBean();
		user.userid = info.getAccount();
		user.name = info.getName();
		user.headimg = info.getAvatar();
		String json = null;
		try {
			// {“company”:"", "position":"", “authState”:1, "mobile":""};
			json = info.getExtension();
			if (StringUtil.isNotBlank(json)) {
				JSONObject object = new JSONObject(json);
				user.company = object.optString("company");
				user.zhiwei = object.optString("position");
				user.authState = object.optInt("authState");
				user.phone = object.optString("mobile");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Only id and logo are read from the server extension; every other GroupBean field keeps its
	 * default.
	 */
	public static GroupBean toTeam(Team team) {
		if (team == null) {
			return null;
		}

		GroupBean group = new GroupBean();
		String json = null;
		try {
			// {"id":982, "logo":"logo"};
			json = team.getExtServer();
			if (StringUtil.isNotBlank(json)) {
				JSONObject object = new JSONObject(json);
				group.id = object.optString("id");
				group.logo = object.optString("logo");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return group;
	}

}
