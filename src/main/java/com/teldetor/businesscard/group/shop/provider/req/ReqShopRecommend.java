/*
 * Parses a recommended-product response into the inherited t as a ShopBean, keeping code and
 * message public for the caller. Blank input, malformed JSON or a non-zero code returns FAILURE;
 * code 0 without "result" returns SUCCESS and leaves t untouched.
 */
package com.teldetor.businesscard.group.shop.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.shop.bean.ShopBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqShopRecommend extends BaseRequest<ShopBean> {
    public int code;
    public String message;

    @Override
    public int parseJson(String respStr) throws JSONException {
        if (StringUtil.isBlank(respStr))
            return FAILURE;
        try {
            JSONObject dObj = new JSONObject(respStr);
            // The -1 default makes a missing code a failure instead of the 0 that optInt would
            // otherwise return.
            code = dObj.optInt("code", -1);
            // Read before the code check so the message is available on failure too.
            message = dObj.optString("message");
            if (code != 0) {
                return FAILURE;
            } else {
                if (dObj.has("result")) {
                    JSONObject result = dObj.optJSONObject("result");
                    t = new ShopBean();
                    t.id = result.optString("id");
                    t.name = result.optString("name");
                    t.pic = result.optString("pic");
                    t.price = result.optString("price");
                    t.descript = result.optString("descript");
                    t.isViewDetail = result.optString("isViewDetail");
                    t.detailUrl = result.optString("detailUrl");
                    t.action = result.optInt("action");
                    t.type = result.optInt("type");
                    t.startTime = result.optLong("startTime");
                    t.endTime = result.optLong("endTime");
                    t.saleCount = result.optInt("saleCount");
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught; it comes from the constructor on malformed text.
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;
    }
}
