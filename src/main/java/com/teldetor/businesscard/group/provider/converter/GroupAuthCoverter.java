/*
 * Copies a circle's permission flags and feature URLs from the response's "result" object into the
 * CircleBean handed to the constructor, and returns that same bean rather than a new one. Integer
 * flags are read with getIntValue, so absent keys become 0. URL strings stay null when absent.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.bean.CircleBean;

public class GroupAuthCoverter extends BaseConverterFunction<CircleBean> {
    /**
     * Shared with the caller: every parse overwrites the listed fields of this instance and leaves
     * any other fields it already held untouched. Parsing twice with one converter writes into the
     * same bean both times.
     */
    private CircleBean circleBean;

    public GroupAuthCoverter(CircleBean circleBean) {
        this.circleBean = circleBean;
    }

    @Override
    protected CircleBean parse(JSONObject json) {
        JSONObject jsonObject = json.getJSONObject("result");
        circleBean.authMember = jsonObject.getIntValue("authMember");
        circleBean.relayAuth = jsonObject.getIntValue("relayAuth");
        circleBean.unionAuth = jsonObject.getIntValue("unionAuth");
        circleBean.groupAppState = jsonObject.getIntValue("groupAppState");
        circleBean.isBill = jsonObject.getIntValue("isBill");
        circleBean.liveAuthority = jsonObject.getIntValue("liveAuthority");

        circleBean.billUrl = jsonObject.getString("billUrl");
        circleBean.vipUrl = jsonObject.getString("vipUrl");
        // vip is derived rather than read from the response. A vipUrl that StringUtil.isNotBlank
        // accepts sets vip to 1; otherwise, including when the key is absent and vipUrl is null,
        // vip becomes 0.
        if (StringUtil.isNotBlank(circleBean.vipUrl)) {
            circleBean.vip = 1;
        }else {
            circleBean.vip = 0;
        }
        circleBean.mediaUrl = jsonObject.getString("mediaUrl");
        // The keys and fields are crossed here: unionUrl fills unionQrUrl, while unionDetailUrl
        // fills unionUrl. Below, gamesUrl fills lotteryUrl.
        circleBean.unionQrUrl = jsonObject.getString("unionUrl");
        circleBean.unionUrl = jsonObject.getString("unionDetailUrl");
        circleBean.grouponUrl = jsonObject.getString("grouponUrl");
        circleBean.programUrl = jsonObject.getString("programUrl");
        circleBean.mallUrl = jsonObject.getString("mallUrl");
        circleBean.lotteryUrl = jsonObject.getString("gamesUrl");
        circleBean.sfUrl = jsonObject.getString("sfUrl");
        circleBean.voteUrl = jsonObject.getString("voteUrl");

        // The flags from here on follow the same pattern: int reads default to 0 and string reads
        // to null when the response omits them.
        circleBean.liveTypeAuth = jsonObject.getIntValue("liveTypeAuth");
        circleBean.bangUrl = jsonObject.getString("bangUrl");
        circleBean.liveNumberState = jsonObject.getIntValue("liveNumberState");

        circleBean.unionStatus = jsonObject.getIntValue("unionStatus");

        circleBean.magicUrl = jsonObject.getString("magicUrl");
        circleBean.multiLiveMax = jsonObject.getIntValue("multiLiveMax");
        circleBean.rtcAuth = jsonObject.getIntValue("rtcAuth");
        circleBean.appDocAuth = jsonObject.getIntValue("appDocAuth");
        circleBean.pushUrl = jsonObject.getString("pushUrl");
        circleBean.messageUrl = jsonObject.getString("messageUrl");
        circleBean.publicMemberUrl = jsonObject.getString("publicMemberUrl");
        circleBean.universityUrl = jsonObject.getString("universityUrl");
        circleBean.salesType = jsonObject.getIntValue("salesType");
        circleBean.groupCharge = jsonObject.getIntValue("groupCharge");
        circleBean.videoCharge = jsonObject.getIntValue("videoCharge");
        circleBean.audioCharge = jsonObject.getIntValue("audioCharge");
        circleBean.mobileLiveAuth = jsonObject.getIntValue("mobileLiveAuth");
        circleBean.circleAdUrl = jsonObject.getString("circleAdUrl");
        circleBean.dataAnalysisUrl = jsonObject.getString("dataAnalysisUrl");
        circleBean.leaveMessageUrl = jsonObject.getString("leaveMessageUrl");
        circleBean.customerInterfaceUrl = jsonObject.getString("customerInterfaceUrl");
        circleBean.signInAuth = jsonObject.getIntValue("signInAuth");
        circleBean.groupRedPacket = jsonObject.getIntValue("groupRedPacket");
        circleBean.programAuth = jsonObject.getIntValue("programAuth");
        circleBean.subAuth = jsonObject.getIntValue("subAuth");
        circleBean.newsCharge = jsonObject.getIntValue("newsCharge");
        circleBean.customServiceAuth = jsonObject.getIntValue("customServiceAuth");

        // Returns the constructor's bean, so a caller that already holds it sees the update even
        // without using the return value.
        return circleBean;
    }
}
