/*
 * Parses a wallet order response: payId, the notify URL and payBody come from the result object.
 * payBody is itself a JSON string whose signing fields are unpacked only when it is non-empty and
 * the constructor's payType is wxpaycommon. In every other case those fields stay null.
 */
package com.teldetor.businesscard.pay.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

public class ReqWalletOrder extends ReqCommon {

    public String payType;

    public ReqWalletOrder(String payType) {
        this.payType = payType;
    }

    public String payId;
    public String walletNotifyUrl;
    public String payBody;
    public int code;

    public String appId; //weixin
    /** 时间戳 */
    public String timeStamp;  // weixin
    /** 随机字串 */
    public String nonceStr; // weixin

    public String packageId;

    public String signType;
    public String paySign;

    public String prepayId;
    public String partnerId;

    public String unionMode;

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {

        JSONObject result = json.optJSONObject("result");
        payId = result.optString("payId");
        walletNotifyUrl = result.optString("walletNotifyUrl");
        payBody = result.optString("payBody");

        if (StringUtil.isNotEmpty(payBody)) {
            if (StringUtil.equals(payType, "wxpaycommon")) {
                // A payBody that is not valid JSON makes this constructor throw, leaving only
                // payId, walletNotifyUrl and payBody set.
                JSONObject payInfoInResult = new JSONObject(payBody);
                appId = payInfoInResult.optString("appId");
                timeStamp = payInfoInResult.optString("timeStamp");
                nonceStr = payInfoInResult.optString("nonceStr");
                // The key package is stored as packageId because package is a Java keyword, and
                // mode below is stored as unionMode.
                packageId = payInfoInResult.optString("package");
                signType = payInfoInResult.optString("signType");
                paySign = payInfoInResult.optString("paySign");
                prepayId = payInfoInResult.optString("prepayId");
                partnerId = payInfoInResult.optString("partnerId");
                unionMode = payInfoInResult.optString("mode");
            }
        }
    }
}
