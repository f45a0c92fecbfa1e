/*
 * Maps the full circle detail in the "result" object onto a CircleBean. It covers location, join
 * price and memo, password and expiry, permissions, member and visit counts, and chat and mute
 * state.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.bean.CircleBean;

public class GroupDetailCoverter extends BaseConverterFunction<CircleBean> {
    /**
     * Created lazily on the first parse and kept afterwards. One converter instance therefore
     * returns the same bean on every call, and each call overwrites its fields with the latest
     * response.
     */
    private CircleBean mCircleBean;

    @Override
    protected CircleBean parse(JSONObject json) {
        JSONObject jsonObject = json.getJSONObject("result");
        if (mCircleBean == null) {
            mCircleBean = new CircleBean();
        }
        mCircleBean.advertise = jsonObject.getString("advertise");
        mCircleBean.circleIncome = jsonObject.getString("circleIncome");
        mCircleBean.cityCode = jsonObject.getString("cityCode");
        mCircleBean.city = jsonObject.getString("city");
        mCircleBean.code = jsonObject.getString("code");
        mCircleBean.creator = jsonObject.getString("creator");
        mCircleBean.id = jsonObject.getString("id");
        // The response key is spelled introdruce, and it fills intro.
        mCircleBean.intro = jsonObject.getString("introdruce");
        // Numeric reads default to 0 when a key is absent: joinMoney as a double, passwordExpire
        // as a long, and the rest as int.
        mCircleBean.joinMoney = jsonObject.getDoubleValue("joinMoney");
        mCircleBean.joinMemo = jsonObject.getString("joinMemo");
        // Names differ here too: liveVisitState fills visitCountState, memberCount fills
        // memberNum, tId fills tid and userRole fills userType.
        mCircleBean.visitCountState = jsonObject.getIntValue("liveVisitState");
        mCircleBean.image = jsonObject.getString("logo");
        mCircleBean.memberNum = jsonObject.getIntValue("memberCount");
        mCircleBean.memberState = jsonObject.getIntValue("memberState");
        mCircleBean.name = jsonObject.getString("name");
        mCircleBean.parentType = jsonObject.getString("parentType");
        mCircleBean.password = jsonObject.getString("password");
        mCircleBean.passwordExpire = jsonObject.getLongValue("passwordExpire");
        mCircleBean.permission = jsonObject.getIntValue("permission");
        mCircleBean.permissionView = jsonObject.getString("permissionView");
        mCircleBean.provinceCode = jsonObject.getString("provinceCode");
        mCircleBean.province = jsonObject.getString("province");
        mCircleBean.shareUrl = jsonObject.getString("shareUrl");
        mCircleBean.circleQrUrl = jsonObject.getString("qrUrl");
        mCircleBean.tid = jsonObject.getIntValue("tId");
        mCircleBean.type = jsonObject.getString("type");
        mCircleBean.userType = jsonObject.getIntValue("userRole");
        mCircleBean.visitCount = jsonObject.getIntValue("visitCount");
        mCircleBean.chatState = jsonObject.getIntValue("chatState");
        mCircleBean.muteState = jsonObject.getIntValue("muteState");
        return mCircleBean;
    }

}
