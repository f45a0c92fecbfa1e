// Stand-in for the NetEase NIM UIKit piece com.netease.nim.uikit.team.model.TeamProfile: the app's fields of a team,
// read from the JSON its server puts in the team's server extension ({"id":…, "logo":…}).
package com.netease.nim.uikit.team.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.Team;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamProfile {
    public String id;
    public String logo;

    /** Null for a null team; fields stay null when the extension is blank or not JSON. */
    public static TeamProfile toProfile(Team team) {
        if (team == null) {
            return null;
        }
        TeamProfile profile = new TeamProfile();
        String json = team.getExtServer();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                profile.id = object.optString("id", null);
                profile.logo = object.optString("logo", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return profile;
    }
}
