/*
 * Parses the commission settlement condition settings from the "result" object into public fields.
 * It normalises a zero goods price to an empty string.
 */
package com.teldetor.businesscard.group.distrib.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

/**
 * 佣金结算条件设置
 */
public class ReqConditionSettings extends ReqCommon {

    /** 条件ID */
    public int conditionId;
    /** 状态 N:正常 R:驳回待提交 C:提交待审核 D:禁用 */
    public String conditionState;
    /** 成为分销商条件 1：自动成为分销商 2：填写用户资料 3：申请成为会员 */
    public String rmberState;
    /** 入会条件  1:无入会条件 2:一级分销自动入会 3:任意佣金自动入会 4:二级分销自动入会 */
    public String joinState;
    /** 佣金结算条件说明 */
    public String decription;
    /** 二维码上的文字描述 */
    public String qrDesc;
    /** 商品购买价格条件 */
    public String conditionGoodsPrice;
    /**
     * Raw member id text from the response, stored as received.
     */
    public String remberIds;

    @Override
    protected void parseResult(@NonNull JSONObject optJSONObject) throws Exception {
        JSONObject result = optJSONObject.optJSONObject("result");

        conditionId = result.optInt("conditionId");
        conditionState = result.optString("conditionState");
        rmberState = result.optString("rmberState");
        joinState = result.optString("joinState");
        decription = result.optString("decription");
        qrDesc = result.optString("qrDesc");
        conditionGoodsPrice = result.optString("conditionGoodsPrice");

        // A price that parses to zero, such as "0" or "0.00", is cleared to an empty string so it
        // reads as no price condition. A non-numeric value makes parseDouble throw a
        // NumberFormatException out of parseResult.
        if (StringUtil.isNotBlank(conditionGoodsPrice) && Double.parseDouble(conditionGoodsPrice) == 0){
            conditionGoodsPrice = "";
        }

        remberIds = result.optString("remberIds");


    }
}
