/*
 * Turns a JSON response into a GroupAuthBean by reading its "result" object and copying each
 * permission flag, limit and URL into the bean. Integer fields use getIntValue, so a missing key
 * yields 0. URL fields use getString and stay null when absent. The id is never read from the
 * JSON; it comes from the constructor. A missing "result" yields null rather than a bean.
 */
package com.teldetor.businesscard.group.main.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;

public class GroupAuthConverter extends BaseConverterFunction<GroupAuthBean> {
    /**
     * Group id stamped onto every parsed bean; it stays null when the no-argument constructor was
     * used.
     */
    private String mId;

    public GroupAuthConverter() {
    }

    public GroupAuthConverter(String id) {
        mId = id;
    }

    @Override
    protected GroupAuthBean parse(JSONObject json) {
        // Without a "result" object there is nothing to map, so parse returns null instead of an
        // empty bean.
        JSONObject result = json.getJSONObject("result");
        if (result == null)
            return null;
        GroupAuthBean groupAuth = new GroupAuthBean();

        groupAuth.id = mId;
        // Many JSON keys differ from the bean field names, for example liveNumberState into
        // liveAccountState and liveAuthority into liveAuth, so renaming either side means checking
        // this mapping.
        groupAuth.liveAccountState = result.getIntValue("liveNumberState");
        groupAuth.salesType = result.getIntValue("salesType");
        groupAuth.authMemberLive = result.getIntValue("authMember");
        groupAuth.liveAuth = result.getIntValue("liveAuthority");
        groupAuth.liveTypeAuth = result.getIntValue("liveTypeAuth");

        // multiLiveMax is stored as multiLiveNum; like every getIntValue read here, it becomes 0
        // when the key is absent.
        groupAuth.multiLiveNum = result.getIntValue("multiLiveMax");
        groupAuth.rtcAuth = result.getIntValue("rtcAuth");
        groupAuth.docAuth = result.getIntValue("appDocAuth");
        groupAuth.relayAuth = result.getIntValue("relayAuth");
        groupAuth.mobileLiveAuth = result.getIntValue("mobileLiveAuth");
        groupAuth.unionAuth = result.getIntValue("unionAuth");
        groupAuth.unionState = result.getIntValue("unionStatus");
        // The two union links cross over: "unionUrl" fills unionQrUrl, and "unionDetailUrl" fills
        // unionUrl.
        groupAuth.unionQrUrl = result.getString("unionUrl");
        groupAuth.unionUrl = result.getString("unionDetailUrl");
        groupAuth.applicationAuth = result.getIntValue("groupAppState");

        groupAuth.isBill = result.getIntValue("isBill");
        groupAuth.billUrl = result.getString("billUrl");
        groupAuth.vipUrl = result.getString("vipUrl");
        groupAuth.mallUrl = result.getString("mallUrl");
        // Keys and fields diverge again here: gamesUrl fills lotteryUrl, bangUrl fills rankingUrl
        // and circleAdUrl fills adUrl.
        groupAuth.lotteryUrl = result.getString("gamesUrl");
        groupAuth.sfUrl = result.getString("sfUrl");
        groupAuth.voteUrl = result.getString("voteUrl");
        groupAuth.rankingUrl = result.getString("bangUrl");
        groupAuth.magicUrl = result.getString("magicUrl");
        groupAuth.pushUrl = result.getString("pushUrl");
        groupAuth.messageUrl = result.getString("messageUrl");
        groupAuth.publicMemberUrl = result.getString("publicMemberUrl");
        groupAuth.universityUrl = result.getString("universityUrl");
        groupAuth.dataAnalysisUrl = result.getString("dataAnalysisUrl");
        groupAuth.adUrl = result.getString("circleAdUrl");
        groupAuth.leaveMessageManagerUrl = result.getString("leavingMessageManagerUrl");
        groupAuth.customerInterfaceUrl = result.getString("customerInterfaceUrl");
        groupAuth.leaveMessageUrl = result.getString("leavingMessageUrl");
        groupAuth.grouponUrl = result.getString("grouponUrl");
        groupAuth.mpUrl = result.getString("mpUrl");
        groupAuth.circleBrandLogoUrl = result.getString("circleBrandLogoUrl");
        groupAuth.signInAuth = result.getIntValue("signInAuth");
        groupAuth.redPacketAuth = result.getIntValue("groupRedPacket");

        // The article flags come from keys with other names: programAuth fills articleAuth and
        // subAuth fills articlePcAuth.
        groupAuth.articleAuth = result.getIntValue("programAuth");
        groupAuth.articlePcAuth = result.getIntValue("subAuth");

        // Charge flags are plain ints, and newsCharge feeds articleCharge.
        groupAuth.articleCharge = result.getIntValue("newsCharge");
        groupAuth.groupCharge = result.getIntValue("groupCharge");
        groupAuth.videoCharge = result.getIntValue("videoCharge");
        groupAuth.onlineAnswer = result.getIntValue("onlineAnswer");
        groupAuth.landingPage = result.getIntValue("landingPage");
        groupAuth.coupon = result.getIntValue("coupon");
        groupAuth.audioCharge = result.getIntValue("audioCharge");
        groupAuth.customServiceAuth = result.getIntValue("customServiceAuth");
        return groupAuth;
    }
}
