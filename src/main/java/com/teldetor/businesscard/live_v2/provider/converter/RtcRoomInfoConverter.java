/*
 * Turns the result object of the anchor room response into an RtcRoomInfo for
 * StreamingProviderImpl.getAnchorRoomData, copying tokens, creator, ids and the audio and video
 * user limits.
 */
package com.teldetor.businesscard.live_v2.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live_v2.bean.RtcRoomInfo;

public class RtcRoomInfoConverter extends BaseConverterFunction<RtcRoomInfo>{
    @Override
    protected RtcRoomInfo parse(JSONObject res) {
        JSONObject result = res.getJSONObject("result");
        // A response with no result object yields null, not an empty RtcRoomInfo.
        if (result == null)
            return null;
        RtcRoomInfo roomInfo = new RtcRoomInfo();
        roomInfo.adminToken = result.getString("adminToken");
        roomInfo.audioUserMax = result.getInteger("audioUserMax");
        roomInfo.circleId = result.getString("circleId");
        roomInfo.creator = result.getString("creator");
        roomInfo.liveId = result.getInteger("liveId");
        roomInfo.roomId = result.getInteger("roomId");
        roomInfo.videoUserMax = result.getInteger("videoUserMax");
        return roomInfo;
    }
}
