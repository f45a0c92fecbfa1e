// Stand-in for the NetEase NIM UIKit piece com.netease.nim.uikit.uinfo.UserProfile: the app's fields of a user,
// read from the JSON its server puts in the profile's extension ({"company", "position", "authState", "mobile"}).
package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    public String account;
    public String name;
    public String avatar;
    public String company;
    public String position;
    public int authState;
    public String mobile;

    /** Null for a null user; extension fields stay empty when the extension is blank or not JSON. */
    public static UserProfile toProfile(NimUserInfo info) {
        if (info == null) {
            return null;
        }
        UserProfile profile = new UserProfile();
        profile.account = info.getAccount();
        profile.name = info.getName();
        profile.avatar = info.getAvatar();
        String json = info.getExtension();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                profile.company = object.optString("company");
                profile.position = object.optString("position");
                profile.authState = object.optInt("authState");
                profile.mobile = object.optString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return profile;
    }
}
