/*
 * Turns a server JSON response into a PacketDetailBean by reading its result object.
 * PacketProviderImpl applies it through map to the grab-packet request stream.
 */
package com.teldetor.businesscard.redpacket.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;

public class PacketReceiveConverter extends BaseConverterFunction<PacketDetailBean> {

    @Override
    protected PacketDetailBean parse(JSONObject object) {
        JSONObject result = object.getJSONObject("result");
        // Stays null when the response has no result object, and that null is what parse returns.
        PacketDetailBean packet=null;
        if (result != null) {
            packet = new PacketDetailBean();
            // Fastjson's getDoubleValue and getIntValue give 0 for absent keys, so missing numbers
            // read as zero instead of throwing.
            packet.bestPrice = result.getDoubleValue("bestPrice");
            packet.bestUserId = result.getString("bestUserId");
            packet.bestUserName = result.getString("bestUserName");
            packet.price = result.getDoubleValue("price");
            packet.status = result.getIntValue("status");
            // The server's time field is stored as endTime.
            packet.endTime = result.getString("time");

        }
        return packet;
    }
}
