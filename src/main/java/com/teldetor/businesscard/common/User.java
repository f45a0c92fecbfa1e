/*
 * Holds the signed-in user's profile, token and IM credentials in static fields that are mirrored
 * to one SharedPreferences file, so every caller sees the same session. The static initializer
 * loads the saved profile when the class is first used. login clears the file and writes fresh
 * credentials. setUser and the single-field setters update memory and disk together, and logout
 * wipes both. getId, getToken and getIMLoginInfo fall back to the file when memory is empty.
 * checkInfo, checkPhone and the setters dereference the cached profile, so they need a non-null
 * user and cannot run after logout.
 */
package com.teldetor.businesscard.common;

import android.content.SharedPreferences;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 已登录用户信息
 *
 */
public class User {

	/**
	 * Cached profile. It is null only after logout, because the initializer and both login
	 * overloads create one and setUser creates one when it is missing.
	 */
	private static ModelChatInfo mUser;
	/**
	 * setHasEdit changes this in memory only; the "hasEdit" key is read at startup but setHasEdit
	 * does not persist it.
	 */
	private static boolean mHasEdit;
	/**
	 * Session token. getToken reloads it from preferences whenever it is blank.
	 */
	private static String mToken;
	/**
	 * IM credentials, either set by saveIMLoginInfo or rebuilt lazily by getIMLoginInfo. Logout
	 * clears them.
	 */
	private static LoginInfo sIMLoginInfo;

	private User() {
	}

	static {
		// Runs once at class load, so every field starts from the last committed values. Missing
		// keys default to "" for strings, 0 for authState and false for hasEdit.
		SharedPreferences mSP = getSharedPreferences();
		mHasEdit = mSP.getBoolean("hasEdit", false);
		// Province and city are not restored here, although setUser persists them.
		mUser = new ModelChatInfo();
		mUser.userid 	= mSP.getString("userId", "");
		mUser.phone 	= mSP.getString("userPhone", "");
		mUser.name 		= mSP.getString("userName", "");
		mUser.headimg 	= mSP.getString("userLogo", "");
		// 企业名称
		mUser.company 	= mSP.getString("company", "");
		mUser.zhiwei 	= mSP.getString("position", "");		//职位
		mUser.authState = mSP.getInt("authState", 0);			//认证状态
		mUser.username 	= mSP.getString("login_name", ""); 			//登陆手机号
		mUser.nickname 	= mSP.getString("nickname", ""); 			//昵称
		mToken 			= mSP.getString("token", "");
	}
	private static SharedPreferences getSharedPreferences(){
		// Every method goes through this helper, so all keys live in the single "BusinessCard"
		// file.
		return App.app.getSharedPreferences("BusinessCard", 32768);
	}

	/**
	 * Starts a new session from an id alone. A null token or password leaves that key absent, and
	 * a null token also keeps whatever token is already in memory.
	 */
	public static void login(String userId, String mToken, String pwd) {
		mUser = new ModelChatInfo();
		mUser.userid = userId;
		SharedPreferences.Editor mEdit = getSharedPreferences().edit();
		// Clearing before the puts drops the previous account's profile, IM keys and password from
		// disk, so they are not reloaded on the next start.
		mEdit.clear();
		mEdit.putString("userId", userId);
		if (mToken != null) {
			User.mToken = mToken;
			mEdit.putString("token", mToken);
		}
		if(pwd != null){
			mEdit.putString("passWord", pwd);
		}
		mEdit.commit();
	}

	/**
	 * Reads from disk on every call. Returns "" when nothing was saved or after logout.
	 */
	public static String getPassword(){
		return getSharedPreferences().getString("passWord","");
	}

	/**
	 * Clears the file like the id-only overload, then copies the profile through setUser, which
	 * persists only its non-null fields. The parameter shadows the static field, so the static one
	 * is reached through the User. prefix.
	 */
	public static void login(ModelChatInfo mUser, String mToken, String pwd) {
		// Reset so setUser merges into an empty model rather than into the previous account's
		// data.
		User.mUser = new ModelChatInfo();
		SharedPreferences.Editor mEdit = getSharedPreferences().edit();
		mEdit.clear();
		if (mToken != null) {
			User.mToken = mToken;
			mEdit.putString("token", mToken);
		}
		if(pwd != null){
			mEdit.putString("passWord", pwd);
		}
		mEdit.commit();
		setUser(mUser);
	}

	/**
	 * When the cached model has no id, falls back to the stored "userId", giving "" if none was
	 * saved.
	 */
	public static String getId() {
		if (mUser != null && StringUtil.isNotBlank(mUser.userid)) {
			return mUser.userid;
		} else {
			// 如果第一次启动时未缓存的用户信息则从Sp中获取用户Id信息
			return getSharedPreferences().getString("userId", "");
		}
	}

	/**
	 * After logout the file is empty, so this yields "" and caches it.
	 */
	public static String getToken() {
		if (StringUtil.isBlank(mToken)) {
			mToken = getSharedPreferences().getString("token", "");
		}
		return mToken;
	}

	/**
	 * Depends only on the in-memory id, so it is false after logout.
	 */
	public static boolean isLogin() {
		return mUser != null && StringUtil.isNotBlank(mUser.userid);
	}

	public static boolean hasEdit() {
		return mHasEdit;
	}

	public static void setHasEdit(boolean edit) {
		mHasEdit = edit;
	}

	public static ModelChatInfo getUser() {
		return mUser;
	}

	/**
	 * Merges field by field: a null field in mModel keeps the current value in memory and on disk,
	 * while "" overwrites it. authState is not copied here; setAuthState handles it. For example,
	 * a model with only name set changes "userName" and nothing else.
	 */
	public static void setUser(ModelChatInfo mModel) {
		if (mUser == null) {
			mUser = new ModelChatInfo();
		}
		SharedPreferences.Editor mEdit = getSharedPreferences().edit();
		if (mModel.phone != null) {
			mEdit.putString("userPhone", mModel.phone);
			mUser.phone = mModel.phone;
		}
		if (mModel.name != null) {
			mEdit.putString("userName", mModel.name);
			mUser.name = mModel.name;
		}
		if (mModel.userid != null) {
			mEdit.putString("userId", mModel.userid);
			mUser.userid = mModel.userid;
		}
		if (mModel.headimg != null) {
			mEdit.putString("userLogo", mModel.headimg);
			mUser.headimg = mModel.headimg;
		}
		if (mModel.company != null) {
			mEdit.putString("company", mModel.company);
			mUser.company = mModel.company;
		}
		if (mModel.zhiwei != null) {
			mEdit.putString("position", mModel.zhiwei);
			mUser.zhiwei = mModel.zhiwei;
		}
		if (mModel.province != null) {
			mEdit.putString("province", mModel.province);
			mUser.province = mModel.province;
		}
		if (mModel.city != null) {
			mEdit.putString("city", mModel.city);
			mUser.city = mModel.city;
		}
		if (mModel.username != null) {
			mEdit.putString("login_name", mModel.username);
			mUser.username = mModel.username;
		}
		if (mModel.nickname != null) {
			mEdit.putString("nickname", mModel.nickname);
			mUser.nickname = mModel.nickname;
		}
		mEdit.commit();
	}

	/**
	 * Writes to disk only when the value changes.
	 */
	public static void setAuthState(int authState) {
		if(mUser.authState != authState) {
			mUser.authState = authState;
			SharedPreferences.Editor mEdit = getSharedPreferences().edit();
			mEdit.putInt("authState", authState);
			mEdit.commit();
		}
	}
	/**
	 * Updates memory and the "login_name" key.
	 */
	public static void setUserName(String username) {
		if(mUser.username != username) {
			mUser.username = username;
			SharedPreferences.Editor mEdit = getSharedPreferences().edit();
			mEdit.putString("login_name", username);
			mEdit.commit();
		}
	}
	public static void setNickName(String nickname) {
		if(mUser.nickname != nickname) {
			mUser.nickname = nickname;
			SharedPreferences.Editor mEdit = getSharedPreferences().edit();
			mEdit.putString("nickname", nickname);
			mEdit.commit();
		}
	}

	/**
	 * Clears memory and the whole preferences file, including the password and the IM keys.
	 */
	private static void removeUser() {
		mToken = null;
		mUser = null;
		mHasEdit = false;
		sIMLoginInfo = null;
		getSharedPreferences().edit().clear().commit();
	}

	public static void logout(){
		removeUser();
		CacheDataUtil.clearAllCache(); //目前登出的时候会清除所有以前的缓存
	}


	/**
	 * True only when name, company and position are all non-blank and name is not the placeholder
	 * "匿名".
	 */
	public static boolean checkInfo(){
		return StringUtil.isNotBlank(getUser().name)
				&& StringUtil.isNotBlank(getUser().company)
				&& StringUtil.isNotBlank(getUser().zhiwei)
				&& !getUser().name.equals("匿名");
	}

	/**
	 * Accepts exactly 11 ASCII digits: for example "12345678901" passes, while "+12345678901" or a
	 * 10-digit value fails.
	 */
	public static boolean checkPhone(){
		return StringUtil.isNotBlank(getUser().username)
				&& getUser().username.matches("^[0-9]{11}$");

	}

	/**
	 * Caches the credentials in memory and writes the account and token to disk. loginInfo must be
	 * non-null.
	 */
	public static void saveIMLoginInfo(LoginInfo loginInfo) {
		sIMLoginInfo = loginInfo;
		getSharedPreferences().edit()
				.putString("IMAccount", loginInfo.getAccount())
				.putString("IMToken", loginInfo.getToken()).commit();
	}

	/**
	 * Rebuilds the credentials from disk on first use. Returns null until both keys exist, for
	 * example before any save or after logout.
	 */
	public static LoginInfo getIMLoginInfo() {
		if(sIMLoginInfo == null ) {
			SharedPreferences mSP = getSharedPreferences();
			String account = mSP.getString("IMAccount", null);
			String token = mSP.getString("IMToken", null);
			if(account == null || token == null)
				return null;
			sIMLoginInfo = new LoginInfo(account, token);
		}
		return sIMLoginInfo;

	}
}
