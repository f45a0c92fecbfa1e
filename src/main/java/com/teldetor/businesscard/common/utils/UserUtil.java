/*
 * Keeps the signed-in user's profile, token, role, channel and instant-messaging login in static
 * fields, mirrored in a private SharedPreferences file. The fields are loaded from that file when
 * the class is first used, and every setter writes both the field and the file. Reads prefer the
 * in-memory value and fall back to the file where a field is blank or null. logout() clears the
 * fields and wipes the whole file, and login() wipes the file before writing the new user.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class UserUtil {

    private static UserBean mUser;
    private static LoginInfo sIMLoginInfo;
    private static String mToken;

    static {
        initUser();
    }

    /**
     * These fields must stay without initializers: static initialization runs in source order, so
     * an "= 0" here would overwrite the values just loaded by the static block above.
     */
    private static int userRole;
    private static String channel;
    private static String channelRole;

    private UserUtil() {
    }

    /**
     * Missing keys give empty strings, 0, "none" for channel and null for channel role, so a
     * signed-out state yields a non-null UserBean with a blank userid.
     */
    private static void initUser() {
        SharedPreferences sp = getSharedPreferences();
        mUser = new UserBean();
        mUser.userid = sp.getString("userId", "");
        mUser.phone = sp.getString("userPhone", "");
        mUser.name = sp.getString("userName", "");
        mUser.headimg = sp.getString("userLogo", "");
        mUser.company = sp.getString("company", "");
        mUser.zhiwei = sp.getString("position", "");
        mUser.authState = sp.getInt("authState", 0);
        mUser.username = sp.getString("login_name", "");
        mUser.nickname = sp.getString("nickname", "");
        mToken = sp.getString("token", "");
        userRole = sp.getInt("user_role", 0);
        channel = sp.getString("channel", "none");
        channelRole = sp.getString("channel_role", null);
    }

    private static SharedPreferences getSharedPreferences() {
        return App.app.getSharedPreferences("BusinessCard", Context.MODE_PRIVATE);
    }

    public static String getPassword() {
        return getSharedPreferences().getString("passWord", "");
    }

    /**
     * When instant-messaging credentials exist, the stored IM token is replaced with the same
     * value and the cached LoginInfo is dropped, so the next getIMLoginInfo rebuilds it from the
     * file.
     */
    public static void updatePassword(String psd) {
        SharedPreferences.Editor sp = getSharedPreferences().edit();
        sp.putString("passWord", psd);
        if(getIMLoginInfo() != null){
            sp.putString("IMToken", psd);
            sIMLoginInfo = null;
        }
        sp.commit();
    }

    /**
     * The whole preferences file is wiped first, so stored IM credentials, role and channel are
     * gone afterwards. setUser writes the profile through its own editor. The token and password
     * are then written through this editor, and null arguments leave those keys absent.
     */
    public static void login(UserBean info, String newToken, String password) {
        SharedPreferences.Editor sp = getSharedPreferences().edit();
        sp.clear().commit();
        setUser(info);
        if (newToken != null) {
            sp.putString("token", newToken);
            mToken = newToken;
        }
        if (password != null) {
            sp.putString("passWord", password);
        }
        sp.commit();
    }

    /**
     * Prefers the in-memory id; a null user or blank id falls back to the stored "userId", which
     * is "" when nothing is saved.
     */
    public static String getId() {
        String id = null;
        try {
            id = mUser == null ? null : mUser.userid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNotBlank(id)) {
            return id;
        }
        return getSharedPreferences().getString("userId", "");
    }

    /**
     * Reloads from the file only when the cached token is blank, so a token stored behind the
     * cache is picked up lazily.
     */
    public static String getToken() {
        if (StringUtil.isBlank(mToken)) {
            mToken = getSharedPreferences().getString("token", "");
        }
    	return mToken;
    }

    /**
     * Reads the cached token field directly, not through getToken, so it needs both a non-blank
     * in-memory user id and a non-blank token.
     */
    public static boolean isLogin() {
        return mUser != null && StringUtil.isNotBlank(mUser.userid) && StringUtil.isNotBlank(mToken);
    }

    /**
     * After logout nulls the user, this rebuilds it from the now-empty file, so callers get blank
     * fields rather than null.
     */
    public static UserBean getUser() {
        if (mUser == null) {
            initUser();
        }
        return mUser;
    }

    /**
     * Merges rather than replaces: only non-null fields of bean are written, and null fields keep
     * their current in-memory and stored values.
     */
    public static void setUser(UserBean bean) {
        if (mUser == null) {
            mUser = new UserBean();
        }
        SharedPreferences.Editor sp = getSharedPreferences().edit();
        if (bean.phone != null) {
            sp.putString("userPhone", bean.phone);
            mUser.phone = bean.phone;
        }
        if (bean.name != null) {
            sp.putString("userName", bean.name);
            mUser.name = bean.name;
        }
        if (bean.userid != null) {
            sp.putString("userId", bean.userid);
            mUser.userid = bean.userid;
        }
        if (bean.headimg != null) {
            sp.putString("userLogo", bean.headimg);
            mUser.headimg = bean.headimg;
        }
        if (bean.company != null) {
            sp.putString("company", bean.company);
            mUser.company = bean.company;
        }
        if (bean.zhiwei != null) {
            sp.putString("position", bean.zhiwei);
            mUser.zhiwei = bean.zhiwei;
        }
        if (bean.province != null) {
            sp.putString("province", bean.province);
            mUser.province = bean.province;
        }
        if (bean.city != null) {
            sp.putString("city", bean.city);
            mUser.city = bean.city;
        }
        if (bean.username != null) {
            sp.putString("login_name", bean.username);
            mUser.username = bean.username;
        }
        if (bean.nickname != null) {
            sp.putString("nickname", bean.nickname);
            mUser.nickname = bean.nickname;
        }
        sp.commit();
    }

    /**
     * Writes the file only when the value actually changes.
     */
    public static void setAuthState(int authState) {
        if (mUser.authState != authState) {
            mUser.authState = authState;
            SharedPreferences.Editor sp = getSharedPreferences().edit();
            sp.putInt("authState", authState);
            sp.commit();
        }
    }

    public static void setUserName(String userName) {
        if (mUser.username != userName) {
            mUser.username = userName;
            SharedPreferences.Editor sp = getSharedPreferences().edit();
            sp.putString("login_name", userName);
            sp.commit();
        }
    }

    public static void setNickName(String nickName) {
        if (mUser.nickname != nickName) {
            mUser.nickname = nickName;
            SharedPreferences.Editor sp = getSharedPreferences().edit();
            sp.putString("nickname", nickName);
            sp.commit();
        }
    }

    /**
     * 用户角色，1 为白名单
     */
    public static void setUserRole(int role) {
        userRole = role;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt("user_role", role);
        editor.apply();
    }

    public static boolean isWhiteList() {
        return userRole == 1;
    }

    /**
     * @param channel 渠道
     * @param role    渠道角色
     */
    public static void setChannel(String channel, String role) {
        UserUtil.channel = channel;
        UserUtil.channelRole = role;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("channel", channel);
        editor.putString("channel_role", role);
        editor.apply();
    }

    public static String getChannel() {
        return channel;
    }

    public static String getChannelRole() {
        return channelRole;
    }

    /**
     * Resets every static field to the same defaults initUser uses for an empty file, then
     * synchronously clears every stored key, including the password and IM credentials.
     */
    private static void removeUser() {
        mToken = null;
        mUser = null;
        sIMLoginInfo = null;
        userRole = 0;
        channel = "none";
        channelRole = null;
        getSharedPreferences().edit().clear().commit();
    }

    /**
     * The user data is removed before the cache is cleared.
     */
    public static void logout() {
        removeUser();
        CacheDataUtil.clearAllCache();
    }

    /**
     * 检查目前个人资料是否完善
     * true：完善  false:不完善
     */
    public static boolean checkInfo() {
        // Each getUser() call may reload from the file when the user is null. A name equal to the
        // fixed placeholder string counts as incomplete even when it is non-blank.
        return StringUtil.isNotBlank(UserUtil.getUser().name)
                && StringUtil.isNotBlank(UserUtil.getUser().company)
                && StringUtil.isNotBlank(UserUtil.getUser().zhiwei)
                && !UserUtil.getUser().name.equals("匿名");

    }

    /**
     * Checks the login name, not the phone field, against the phone-number rules.
     */
    public static boolean checkPhone() {
        return ValidateUtil.isPhoneValid(getUser().username);
    }

    /**
     * A null account is ignored and leaves the previous credentials in place.
     */
    public static void saveIMLoginInfo(LoginInfo account) {
        if (account != null) {
            sIMLoginInfo = account;
            getSharedPreferences().edit().putString("IMAccount", account.getAccount())
                    .putString("IMToken", account.getToken()).commit();
        }
    }

    public static void clearIMLoginInfo() {
        sIMLoginInfo = null;
        getSharedPreferences().edit().remove("IMAccount").remove("IMToken").commit();
    }

    /**
     * Builds the login from the stored pair on first use and caches it; if either the account or
     * the token is missing, it returns null without caching anything.
     */
    public static LoginInfo getIMLoginInfo() {
        if (sIMLoginInfo == null) {
            SharedPreferences sp = getSharedPreferences();
            String account = sp.getString("IMAccount", null);
            String token = sp.getString("IMToken", null);
            if (account == null || token == null) {
                return null;
            }
            sIMLoginInfo = new LoginInfo(account, token);
        }
        return sIMLoginInfo;
    }

}
