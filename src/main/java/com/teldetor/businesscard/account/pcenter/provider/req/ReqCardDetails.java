/*
 * Reads card-detail settings from the first element of the "results" array: view and message
 * permission codes as ints, plus supply and demand texts, with custom and standard versions kept
 * apart.
 */
package com.teldetor.businesscard.account.pcenter.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名片详情返回数据
 */

public class ReqCardDetails extends ReqCommon{
    /**权限设置*/
    public int mPerssionCode;
    /**名片交换状态（1，需要验证，0，不需要）*/
    public int mMZxCode;
    /**自定义供应信息*/
    public String mCustomersupply;
    /**供应信息*/
    public String mSupplyInfo;
    /**自定义需求信息*/
    public String mCustomDemandInfo;
    /**需求信息*/
    public String mDemandInfo;

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        // A missing or empty results array leaves mObject null, so the next line throws and the
        // exception leaves this method.
        JSONArray mResults = jsonObject.optJSONArray("results");
        JSONObject mObject = mResults.optJSONObject(0);
        // getInt throws when viewAuth or sendMsgAuth is absent, while the optString fields below
        // fall back to empty strings.
        mPerssionCode = mObject.getInt("viewAuth");
        mMZxCode = mObject.getInt("sendMsgAuth");
        mCustomersupply = mObject.optString("customSupplyInfo");
        mSupplyInfo = mObject.optString("supplyInfo");
        mCustomDemandInfo = mObject.optString("customDemandInfo");
        mDemandInfo = mObject.optString("demandInfo");
    }
}
