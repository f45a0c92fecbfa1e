/*
 * Reads queueId, uToken and roomId from the result object of the RTC workflow response into an
 * RtcStateBean for uploadRtcState.
 */
package com.teldetor.businesscard.live_v2.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;

public class RtcStateConverter extends BaseConverterFunction<RtcStateBean>{
    @Override
    protected RtcStateBean parse(JSONObject res) {
        JSONObject result = res.getJSONObject("result");
        // A missing result object gives null, not an empty bean.
        if (result == null)
            return null;
        RtcStateBean rtcStateBean = new RtcStateBean();
        rtcStateBean.queueId = result.getInteger("queueId");
        rtcStateBean.uToken = result.getString("uToken");
        rtcStateBean.roomId = result.getInteger("roomId");

        return rtcStateBean;

    }
}
