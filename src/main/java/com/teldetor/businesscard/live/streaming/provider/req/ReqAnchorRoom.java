/*
 * Parses the reply to a room request into public fields. These are the admin token, the audio and
 * video user limits, and the circle, creator, live and room identifiers.
 */
package com.teldetor.businesscard.live.streaming.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

public class ReqAnchorRoom extends ReqCommon {

    public String adminToken;
    public int audioUserMax;//音频连线上限
    public String circleId;
    public String creator;

    public int liveId;
    public int roomId;
    public int videoUserMax;

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        // If "result" is missing or is not an object, every field keeps its previous value. Inside
        // it, absent keys become 0 or "" through optInt and optString.
        JSONObject obj = json.optJSONObject("result");
        if (obj != null) {
            adminToken = obj.optString("adminToken");
            audioUserMax = obj.optInt("audioUserMax");
            circleId = obj.optString("circleId");
            creator = obj.optString("creator");
            liveId = obj.optInt("liveId");
            roomId = obj.optInt("roomId");
            videoUserMax = obj.optInt("videoUserMax");
        }
    }
}
