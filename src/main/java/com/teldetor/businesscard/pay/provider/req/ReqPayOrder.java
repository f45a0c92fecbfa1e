/*
 * Copies order fields from the top level of the response, not from a nested result object.
 */
package com.teldetor.businesscard.pay.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

public class ReqPayOrder extends ReqCommon {

    public String appKey;
    public String bizId;
    public String callback;
    public String description;
    public String message;
    public String payeeId;
    public String payerId;
    public String redirect;
    public double price;

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        // optString yields an empty string for a missing key, and optDouble below yields NaN when
        // price is missing or not numeric.
        appKey = json.optString("appKey");
        bizId = json.optString("bizId");
        callback = json.optString("callback");
        description = json.optString("description");
        message = json.optString("message");
        payeeId = json.optString("payeeId");
        payerId = json.optString("payerId");
        redirect = json.optString("redirect");
        price = json.optDouble("price");
    }
}
