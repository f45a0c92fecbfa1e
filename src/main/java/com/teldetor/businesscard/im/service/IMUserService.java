/*
 * Static wrappers around the shared user-info cache. Plain reads return only what is cached. The
 * fetch variants also start a remote load on a miss, and that result arrives only through the
 * optional callback, never as the return value. The chat-info methods convert the cached record
 * into the app's UserBean.
 */
package com.teldetor.businesscard.im.service;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class IMUserService {
	public static NimUserInfo getUserInfoCache(String account) {
		NimUserInfoCache imUserInfoCache = NimUserInfoCache.getInstance();
		return imUserInfoCache.getUserInfo(account);
	}

	/**
	 * Passes no callback, so on a cache miss this returns null and the remote result is not
	 * reported to the caller.
	 */
	public static NimUserInfo fetchUserInfo(String account) {
		return fetchUserInfo(account, null);
	}

	/**
	 * Returns the cached user info; if absent, requests it from the server and returns null.
	 */
	public static NimUserInfo fetchUserInfo(String account, RequestCallback<NimUserInfo> callback) {
		NimUserInfoCache nimUserInfoCache = NimUserInfoCache.getInstance();
		NimUserInfo nimUserInfo = nimUserInfoCache.getUserInfo(account);
		if (nimUserInfo == null) {
			nimUserInfoCache.getUserInfoFromRemote(account, callback);
		}
		return nimUserInfo;
	}

	/**
	 * Reads the cache only and never starts a remote load.
	 */
	public static UserBean getChatInfo(String account) {
		NimUserInfo nimUserInfo = getUserInfoCache(account);
		return ExtensionParser.toChatInfo(nimUserInfo);
	}

	/**
	 * Unlike getChatInfo, a miss also starts a remote load. This call still converts the null it
	 * got from the cache.
	 */
	public static UserBean fetchChatInfo(String account) {
		return ExtensionParser.toChatInfo(fetchUserInfo(account, null));
	}

	public static void getUserInfoFromRemote(String account) {
		getUserInfoFromRemote(account, null);
	}

	public static void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
		NimUserInfoCache nimUserInfoCache = NimUserInfoCache.getInstance();
		nimUserInfoCache.getUserInfoFromRemote(account, callback);
	}

	/**
	 * Batch form: one remote request for all listed accounts, with the results delivered as a list
	 * through the callback.
	 */
	public static void getUserInfoFromRemote(List<String> accounts, RequestCallback<List<NimUserInfo>> callback) {
		NimUserInfoCache.getInstance().getUserInfoFromRemote(accounts, callback);
	}
}
