/*
 * Parses the reply to creating a VIP product. It keeps the code and message and, on code 0, the
 * new product's id and URL from the result object.
 */
package com.teldetor.businesscard.group.vip;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqVipCreate extends BaseRequest
{
    public  int code;
    public  String message;
    public  String productUrl;
    public String productId;



    @Override
    public int parseJson(String s) throws JSONException {
        if (StringUtil.isBlank(s))
            return FAILURE;
        JSONObject object = new JSONObject(s);
        // Defaulting a missing code to -1 makes such a reply a FAILURE rather than a success.
        code = object.optInt("code", -1);
        message = object.optString("message");
        if (code == 0){
            JSONObject data = object.optJSONObject("result");
            productId = data.optString("productId");
            productUrl = data.optString("productUrl");
            return SUCCESS;
        }
        return FAILURE;
    }
}
