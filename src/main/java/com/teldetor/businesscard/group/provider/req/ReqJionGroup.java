/*
 * Parses the reply to a group join request that goes through an order. A missing or null "code"
 * gives FAILURE. When code is 0, the order and payment fields are copied from "result". Any other
 * code still returns SUCCESS and leaves those fields unchanged, so callers must check code.
 */
package com.teldetor.businesscard.group.provider.req;

import com.teldetor.base.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqJionGroup extends BaseRequest<Object> {

    public int code;
    public String bizId;
    public String bizType;
    public String orderId;
    public String payerId;
    public String payerType;
    public String payCategory;
    public String payId;
    public String updateTime;
    public String orderStatus;

    @Override
    public int parseJson(String json) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.isNull("code")) {
                return FAILURE;
            } else {
                code = jsonObject.optInt("code");
            }

            if (code == 0) {
                // If "result" is absent, the next line throws, and the catch returns FAILURE.
                JSONObject result = jsonObject.optJSONObject("result");
                orderId = result.optString("orderId");
                payerId = result.optString("payerId");
                payerType = result.optString("payerType");
                payCategory = result.optString("payCategory");
                payId = result.optString("payId");
                bizId = result.optString("bizId");
                bizType = result.optString("bizType");
                updateTime = result.optString("updateTime");
                orderStatus = result.optString("orderStatus");
            }
        } catch (Exception e) {
            // Errors are logged and return the same value as a response without a code.
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;

    }
}
