/*
 * Builds a GroupProfileBean from the "result" object of a response. It fills the profile fields
 * and also a nested GroupBean with the basic group data, so one response yields both views. A
 * missing "result" gives null. Otherwise missing numeric keys read as 0 and missing strings as
 * null.
 */
package com.teldetor.businesscard.group.main.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;

public class GroupProfileConverter extends BaseConverterFunction<GroupProfileBean> {
    @Override
    protected GroupProfileBean parse(JSONObject json) {
        JSONObject result = json.getJSONObject("result");
        if (result == null)
            return null;
        GroupProfileBean profileBean = new GroupProfileBean();
        profileBean.id = result.getString("id");
        profileBean.code = result.getString("code");
        // Key and field names differ: advertise becomes notice, memberState becomes mute,
        // permission becomes joinMethod and password becomes joinCode.
        profileBean.notice = result.getString("advertise");
        profileBean.creator = result.getString("creator");
        profileBean.shareUrl = result.getString("shareUrl");
        profileBean.qrUrl = result.getString("qrUrl");
        profileBean.mute = result.getIntValue("memberState");
        profileBean.visitCount = result.getIntValue("visitCount");
        profileBean.income = result.getString("circleIncome");
        profileBean.joinMethod = result.getIntValue("permission");
        profileBean.joinCode = result.getString("password");
        // The expiry is read as a long and joinMoney as a double; both default to 0 when absent.
        profileBean.joinCodeExpire = result.getLongValue("passwordExpire");
        profileBean.joinPrice = result.getDoubleValue("joinMoney");
        profileBean.joinPriceIntro = result.getString("joinMemo");
        profileBean.contentViewAuth = result.getIntValue("permissionView");
        profileBean.allMuteState = result.getIntValue("muteState");
        profileBean.visitCountState = result.getIntValue("liveVisitState");
        profileBean.p2pChatState = result.getIntValue("chatState");
        profileBean.productName = result.getString("productName");

        // The basic bean reuses the profile's id, so both views refer to the same group; intro is
        // read from the key "introdruce".
        GroupBean basicBean = new GroupBean();
        basicBean.id = profileBean.id;
        basicBean.tid = result.getIntValue("tId");
        basicBean.name = result.getString("name");
        basicBean.intro = result.getString("introdruce");
        basicBean.logo = result.getString("logo");
        basicBean.role = result.getIntValue("userRole");
        basicBean.memberCount = result.getIntValue("memberCount");
        basicBean.accState = result.getIntValue("accState");
        profileBean.basic = basicBean;
        return profileBean;
    }
}
