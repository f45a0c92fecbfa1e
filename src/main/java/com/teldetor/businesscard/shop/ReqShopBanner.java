package com.teldetor.businesscard.shop;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：单独点击广告 实体类<p>
 *
 */

class ReqShopBanner extends BaseRequest<Object> {

    String pic;
    String name;
    String id;
    String price;

    public int code;

    @Override
    public int parseJson(String paramString) throws JSONException {
        // Starts at SUCCESS, and only a missing "code", or a missing "result" when code is 0,
        // changes it. A nonzero code still returns
        // SUCCESS with the fields unset, so callers must check code.
        int status = SUCCESS;
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
            if (!jb.isNull("code")) {
                code = jb.optInt("code");
                if (code == 0) {
                    // Fields come from the single "result" object and are filled only when code is
                    // 0.
                    JSONObject json1 = jb.optJSONObject("result");
                    if (json1 == null) {
                        status = FAILURE;
                    } else {
                        id = json1.optString("id");
                        name = json1.optString("name");
                        pic = json1.optString("pic");
                        price = json1.optString("price");
                    }
                }
            } else {
                status = FAILURE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;

    }
}
