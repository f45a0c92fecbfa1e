/*
 * Parses a raw JSON string into payment request fields, reading every key from the top-level
 * object.
 */
package com.teldetor.businesscard.pay.provider.req;

import com.teldetor.base.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqPayWX extends BaseRequest<Object> {

    public int payType;

    public String groupId;
    public String groupName;
    public String price;
    public String bizId;
    public String payId;
    public String appKey;
    public String orderSerialNumberId;
    public String redirectUrl;
    public String target;
    public String payExtras;

    @Override
    public int parseJson(String json) throws JSONException {
        // A parse error is caught and printed, so fields read before the failure keep their new
        // values and the rest keep their old ones.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 when payType is missing.
            payType = jsonObject.optInt("payType");
            groupId = jsonObject.optString("groupId");
            groupName = jsonObject.optString("groupName");
            price = jsonObject.optString("price");
            bizId = jsonObject.optString("bizId");
            payId = jsonObject.optString("payId");
            appKey = jsonObject.optString("appKey");
            orderSerialNumberId = jsonObject.optString("orderSerialNumberId");
            redirectUrl = jsonObject.optString("redirectUrl");
            target = jsonObject.optString("target");
            payExtras = jsonObject.optString("payExtras");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same fixed code is returned whether or not parsing succeeded.
        return 16720452;

    }

}
