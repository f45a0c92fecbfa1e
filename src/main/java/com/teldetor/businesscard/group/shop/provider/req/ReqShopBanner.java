/*
 * Parses a banner response string into package-private fields, returning FAILURE or SUCCESS to the
 * BaseRequest caller.
 */
package com.teldetor.businesscard.group.shop.provider.req;

import com.teldetor.base.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

class ReqShopBanner extends BaseRequest<Object> {
    public int code;
    String id;
    String name;
    String pic;
    String price;

    @Override
    public int parseJson(String jsonStr) throws JSONException {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // A missing or JSON-null code fails before anything else is read.
            if (jo.isNull("code")) {
                return FAILURE;
            }
            code = jo.optInt("code");
            // A non-zero code still ends in SUCCESS, with the product fields left unset.
            if (code == 0) {
                JSONObject result = jo.optJSONObject("result");
                id = result.optString("id");
                name = result.optString("name");
                pic = result.optString("pic");
                price = result.optString("price");
            }
        } catch (Exception e) {
            // Every exception, malformed text included, becomes FAILURE, so this method does not
            // throw.
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;
    }
}
