/*
 * Holds an order's fields, copied out of a response object in parseResult. Each field is read
 * independently, so a partial object still fills the keys it has.
 */
package com.teldetor.businesscard.pay;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import org.json.JSONObject;

public class ReqZhangmenOrder extends ReqCommon {
    public String appKey;
    public String bizId;
    public String callback;
    public String description;
    public String message;
    public String payeeId;
    public String payerId;
    public double price;
    public String redirect;

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        // Missing string keys become empty strings through optString.
        appKey = object.optString("appKey");
        bizId = object.optString("bizId");
        callback = object.optString("callback");
        description = object.optString("description");
        message = object.optString("message");
        payeeId = object.optString("payeeId");
        payerId = object.optString("payerId");
        redirect = object.optString("redirect");
        // optDouble yields NaN when price is missing or not numeric.
        price = object.optDouble("price");
    }
}
