/*
 * Parses a red-packet details response into one PacketBean holding the packet summary and a list
 * of per-receiver detail beans. parseResult fills the bean, creating it on first use and reusing
 * it on later calls. getBean returns the whole bean and getData returns only the detail list, so
 * either getter needs a parseResult to have run first.
 */
package com.teldetor.businesscard.redpacket.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.redpacket.bean.PacketBean;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqPacket extends ReqCommon {
    private PacketBean mPacketBean;

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        // The bean is reused, so a second parse overwrites every summary field but keeps the old
        // receivePrice when the new response lacks a positive one.
        if (mPacketBean == null) {
            mPacketBean = new PacketBean();
        }
        JSONObject resultObj = result.optJSONObject("result");
        // The org.json opt getters fall back to 0, an empty string or NaN for absent keys, so
        // missing fields do not throw here.
        mPacketBean.createTime = resultObj.optLong("createTime");
        mPacketBean.logoOfGiven = resultObj.optString("logo");
        mPacketBean.userNameOfGiven = resultObj.optString("userName");
        mPacketBean.totalCount = resultObj.optInt("totalCount");
        mPacketBean.receiveCount = resultObj.optInt("receiveCount");
        mPacketBean.totalMoney = resultObj.optDouble("totalPrice");
        mPacketBean.typeCode = resultObj.optString("typeCode");
        mPacketBean.memo = resultObj.optString("memo");
        mPacketBean.photo = resultObj.optString("photo");
        mPacketBean.time = resultObj.optString("time");
        mPacketBean.status = resultObj.optInt("status");
        // Only a positive receivePrice is copied. An absent key gives NaN, which fails the > 0
        // test, so a value of 0 or no value leaves the previous one in place.
        if (resultObj.optDouble("receivePrice") > 0) {
            mPacketBean.receivePrice = resultObj.optDouble("receivePrice");
        }
        mPacketBean.receiveCountPrice = resultObj.optString("receiveCountPrice");
        if (mPacketBean.mPacketDetailBeen == null) {
            mPacketBean.mPacketDetailBeen = new ArrayList<>();
        }
        // The list is cleared before refilling so it holds only the latest response's details and
        // does not grow across parses.
        mPacketBean.mPacketDetailBeen.clear();
        JSONArray packetDetailArr = resultObj.optJSONArray("details");

        // Each array element becomes a new PacketDetailBean, added in server order. The element's
        // logo key maps to userLogo.
        for (int i = 0; i < packetDetailArr.length(); i++) {
            JSONObject jsonObject = (JSONObject) packetDetailArr.get(i);
            PacketDetailBean packetDetailBean = new PacketDetailBean();
            packetDetailBean.bestFlag = jsonObject.optBoolean("bestFlag");
            packetDetailBean.receiveDate = jsonObject.optLong("receiveDate");
            packetDetailBean.receiveCount = jsonObject.optInt("receiveCount");
            packetDetailBean.status = jsonObject.optInt("status");
            packetDetailBean.totalCount = jsonObject.optInt("totalCount");
            packetDetailBean.totalPrice = jsonObject.optDouble("totalPrice");
            packetDetailBean.typeCode = jsonObject.optString("typeCode");
            packetDetailBean.userName = jsonObject.optString("userName");
            packetDetailBean.price = jsonObject.optDouble("price");
            packetDetailBean.userLogo = jsonObject.optString("logo");
            packetDetailBean.createTime = jsonObject.optLong("createTime");

            mPacketBean.mPacketDetailBeen.add(packetDetailBean);
        }
    }
    public PacketBean getBean(){
        return mPacketBean;
    }

    @Override
    public Object getData() {
        // Returns the bean's own list, not a copy, so changes the caller makes show in the bean.
        return mPacketBean.mPacketDetailBeen;
    }
}
