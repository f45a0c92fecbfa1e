/*
 * Turns a "results" array from the server into RtcUserInfo entries, one per array element, and
 * appends them to the public users list. Only the room, queue, user id, name and logo values are
 * mapped.
 */
package com.teldetor.businesscard.live.streaming.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqRoomQueue extends ReqCommon {

    /**
     * Never cleared here, so a second parse appends to the entries from the first.
     */
    public List<RtcUserInfo> users = new ArrayList<RtcUserInfo>();

    @Override
    protected void parseResult(@NonNull JSONObject obj) throws Exception {
        JSONArray jArray = obj.optJSONArray("results");
        // A missing or empty array leaves users unchanged.
        if (jArray != null && jArray.length() > 0) {
            JSONObject json;
            RtcUserInfo userInfo;
            for (int i = 0; i < jArray.length(); i++) {
                json = jArray.optJSONObject(i);
                userInfo = new RtcUserInfo();
                userInfo.roomId = json.optInt("roomId");
                userInfo.queueId = json.optInt("queueId");
                // The server keys "userId" and "logo" fill the inherited userid and headimg
                // fields. canKickout is not read and stays 0.
                userInfo.userid = json.optString("userId");
                userInfo.name = json.optString("name");
                userInfo.headimg = json.optString("logo");
                users.add(userInfo);
            }
        }
    }

}
