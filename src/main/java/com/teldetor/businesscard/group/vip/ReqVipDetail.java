/*
 * Parses one VIP product's details into mModelVip, including the time rules taken from the body
 * array of the result object. It returns SUCCESS only for code 0; code defaults to -1 when
 * missing. Blank input or any other code gives FAILURE, and code and message are stored either
 * way.
 */
package com.teldetor.businesscard.group.vip;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqVipDetail extends BaseRequest {
    public int code;
    public ModelVip mModelVip;
    public  String message;
    @Override
    public int parseJson(String json) throws JSONException {
        if (StringUtil.isBlank(json)) {
            return FAILURE;
        }
        JSONObject obj = new JSONObject(json);

        code = obj.optInt("code", -1);
        message = obj.optString("message");

        if (code == 0){
            JSONObject data = obj.optJSONObject("result");
            JSONArray jsonNames = data.optJSONArray("body");
            // A fresh ModelVip replaces any earlier one on each successful parse.
            mModelVip =  new ModelVip();
            List<ModelTimeRule> timeRules = new ArrayList<>();
            for (int i = 0; i < jsonNames.length(); i++) {
                ModelTimeRule timeRule = new ModelTimeRule();
                JSONObject timeRuleObj = jsonNames.optJSONObject(i);
                // The server's time key becomes the rule's date field, while id, price and icon
                // keep their names.
                timeRule.date = timeRuleObj.optInt("time");
                timeRule.price = timeRuleObj.optString("price");
                timeRule.id = timeRuleObj.optInt("id");
                timeRule.icon = timeRuleObj.optString("icon");
                timeRules.add(timeRule);
            }
            mModelVip.timeRules = timeRules;
            mModelVip.count = data.optInt("count");
            mModelVip.description = data.optString("description");
            mModelVip.name = data.optString("name");
            mModelVip.price = data.optString("price");
            mModelVip.productId = data.optString("productId");
            return SUCCESS;
        }
        return FAILURE;
    }
}
