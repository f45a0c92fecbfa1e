/*
 * Reads the queueId, uToken and roomId that come back after a call-state upload. It gets them from
 * the result value that ReqResult has already extracted.
 */
package com.teldetor.businesscard.live.streaming.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqResult;

import org.json.JSONObject;

public class ReqUploadRTCState extends ReqResult {

    public int queueId;
    public String uToken;
    public int roomId;

    @Override
    protected void parseResult(@NonNull JSONObject obj) throws Exception {
        super.parseResult(obj);
        if (result != null) {
            // result is written to text and parsed again, so it must serialise to a JSON object.
            // Otherwise the JSONObject constructor throws out of parseResult.
            JSONObject resultObj = new JSONObject(result.toString());
            queueId = resultObj.optInt("queueId");
            uToken = resultObj.optString("uToken");
            roomId = resultObj.optInt("roomId");
        }
    }
}
