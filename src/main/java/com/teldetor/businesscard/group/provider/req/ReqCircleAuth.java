/*
 * Fills a CircleBean with a circle's authorization flags and feature URLs taken from the result
 * object of a response. The bean passed to the constructor is updated in place, so the caller's
 * object sees the new values, and a new bean is made only when null was given. Integer keys absent
 * from the result read as 0 and string keys as empty strings, following org.json's opt methods.
 */
package com.teldetor.businesscard.group.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.bean.CircleBean;

import org.json.JSONObject;

/**
 * 获取圈认证信息
 */
public class ReqCircleAuth extends ReqCommon {

    public CircleBean mCircleBean;

    public ReqCircleAuth(CircleBean bean) {
        mCircleBean = bean;
    }

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        JSONObject obj = jsonObject.optJSONObject("result");
        if (mCircleBean == null)
            mCircleBean = new CircleBean();
        mCircleBean.authMember = obj.optInt("authMember");
        mCircleBean.relayAuth = obj.optInt("relayAuth");
        mCircleBean.unionAuth = obj.optInt("unionAuth");
        mCircleBean.groupAppState = obj.optInt("groupAppState");
        mCircleBean.isBill = obj.optInt("isBill");//1，收费圈，2，会员收费圈
        mCircleBean.liveAuthority = obj.optInt("liveAuthority");
        mCircleBean.billUrl = obj.optString("billUrl");
        mCircleBean.vipUrl = obj.optString("vipUrl");
        // 有会员地址即视为会员圈
        if (StringUtil.isNotBlank(mCircleBean.vipUrl))
            mCircleBean.vip = 1;
        else
            mCircleBean.vip = 0;
        mCircleBean.mediaUrl = obj.optString("mediaUrl");
        // Several keys differ from the field names: unionUrl fills unionQrUrl while unionDetailUrl
        // fills unionUrl, so the two must not be swapped.
        mCircleBean.unionQrUrl = obj.optString("unionUrl");//圈中圈二维码
        mCircleBean.grouponUrl = obj.optString("grouponUrl");
        mCircleBean.unionUrl = obj.optString("unionDetailUrl");//圈中圈详情
        mCircleBean.programUrl = obj.optString("programUrl");//活动
        mCircleBean.mallUrl = obj.optString("mallUrl");//商城

        // The gamesUrl key fills lotteryUrl.
        mCircleBean.lotteryUrl = obj.optString("gamesUrl");//乐透
        mCircleBean.sfUrl = obj.optString("sfUrl");

        mCircleBean.voteUrl = obj.optString("voteUrl");

        mCircleBean.liveTypeAuth = obj.optInt("liveTypeAuth");//1,认证会员0,未认证会员

        mCircleBean.bangUrl = obj.optString("bangUrl");

        mCircleBean.liveNumberState = obj.optInt("liveNumberState");

        // Because 0 means expired, a missing unionStatus key also reads as expired.
        mCircleBean.unionStatus = obj.optInt("unionStatus"); //圈中圈是否过期 0 已过期 1 已开通

        mCircleBean.magicUrl = obj.optString("magicUrl");

        mCircleBean.multiLiveMax = obj.optInt("multiLiveMax");

        mCircleBean.rtcAuth = obj.optInt("rtcAuth");

        mCircleBean.appDocAuth = obj.optInt("appDocAuth"); // 是否要增加 app 文档权限

        // Each charge flag defaults to 0, the non-charging value, when its key is missing.
        mCircleBean.groupCharge = obj.optInt("groupCharge");//圈内是否收费 0:非收费圈 1:收费圈

        mCircleBean.videoCharge = obj.optInt("videoCharge");//视频是否收费 0:非收费 1:收费

        mCircleBean.audioCharge = obj.optInt("audioCharge");//语音是否收费 0:非收费 1:收费

        mCircleBean.mobileLiveAuth = obj.optInt("mobileLiveAuth");//移动直播权限

        mCircleBean.salesType = obj.optInt("salesType");//课程售卖方式

        mCircleBean.circleAdUrl = obj.optString("circleAdUrl");//圈主页海报图

        //========================数据分析模块================================//
        mCircleBean.dataAnalysisUrl = obj.optString("dataAnalysisUrl"); //数据分析地址

        mCircleBean.leaveMessageUrl = obj.optString("leaveMessageUrl"); //留言地址
        //========================客户对接模块================================//
        mCircleBean.customerInterfaceUrl = obj.optString("customerInterfaceUrl"); // 地址
        mCircleBean.signInAuth = obj.optInt("signInAuth");//是否支持签到

        mCircleBean.groupRedPacket = obj.optInt("groupRedPacket");// 圈是否支持生成拼手气红包

        mCircleBean.programAuth= obj.optInt("programAuth");// 是否支持活动线下核销

        mCircleBean.subAuth= obj.optInt("subAuth");// 圈名片订阅功能

        mCircleBean.newsCharge=obj.optInt("newsCharge");

        mCircleBean.customServiceAuth=obj.optInt("customServiceAuth");//是否显示自定义客服
    }
}
