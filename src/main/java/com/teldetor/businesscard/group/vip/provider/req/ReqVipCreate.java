/*
 * Parses the reply to a VIP product creation request, keeping the server's code and message and,
 * on success, the new product's id and URL.
 */
package com.teldetor.businesscard.group.vip.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqVipCreate extends BaseRequest {
    public int code;

    public String message;

    public String productId;

    public String productUrl;

    @Override
    public int parseJson(String post) throws JSONException {
        if (StringUtil.isBlank(post)) {
            return FAILURE;
        }
        JSONObject jsonObject = new JSONObject( post );
        // The -1 default makes a response without code fail.
        code = jsonObject.optInt( "code", -1 );
        message = jsonObject.optString( "message" );
        if (code != 0) {
            return FAILURE;
        }
        JSONObject result = jsonObject.optJSONObject( "result" );

        // optString gives an empty string, not null, when productId or productUrl is absent.
        productId = result.optString( "productId" );

        productUrl = result.optString( "productUrl" );
        return SUCCESS;
    }
}
