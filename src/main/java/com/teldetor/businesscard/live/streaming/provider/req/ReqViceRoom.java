/*
 * Reads roomId, name, logo and creator from the result value that ReqResult extracts. It uses the
 * same text round trip as the other ReqResult subclasses.
 */
package com.teldetor.businesscard.live.streaming.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqResult;

import org.json.JSONObject;

public class ReqViceRoom extends ReqResult {

    public int roomId;
    public String name;
    public String logo;
    public String creator;

    @Override
    protected void parseResult(@NonNull JSONObject obj) throws Exception {
        super.parseResult(obj);
        if (result != null) {
            // Throws JSONException from parseResult when result's text is not a JSON object.
            // Absent keys give 0 or "".
            JSONObject resultObj = new JSONObject(result.toString());
            roomId = resultObj.optInt("roomId");
            name = resultObj.optString("name");
            logo = resultObj.optString("logo");
            creator = resultObj.optString("creator");
        }
    }
}
