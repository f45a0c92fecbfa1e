/*
 * Parses a recommended-product response into the field t and keeps code and message for the
 * caller. Any code other than 0 returns FAILURE, including the -1 used when code is missing. With
 * code 0 and a "result" key, a new ModelShopping is filled from that object. This fill also reads
 * descript and action, which the list parser skips.
 */
package com.teldetor.businesscard.shop;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：直推广告（电商）实体类<p>
 */

public class ReqShopRecommend extends BaseRequest<ModelShopping> {

    public int code;
    public String message;

    @Override
    public int parseJson(String paramString) throws JSONException {
        int status = FAILURE;
        // A blank body returns FAILURE without parsing.
        if (!StringUtil.isBlank(paramString)) {
            try {
                JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
                code = jb.optInt("code", -1);
                // Read before the code check, so the caller has the message even when the request
                // fails.
                this.message = jb.optString("message");
                if (this.code != 0) {
                    return status;
                }

                // With code 0, success is returned even when "result" is absent and no model is
                // built. A JSONException returns failure.
                if (jb.has("result")) {
                    JSONObject json1 = jb.optJSONObject("result");
                    // A new model replaces any earlier t, so a reused request never mixes fields
                    // from two responses.
                    t = new ModelShopping();
                    t.id = json1.optString("id");
                    t.name = json1.optString("name");
                    t.pic = json1.optString("pic");
                    t.price = json1.optString("price");
                    t.descript = json1.optString("descript");
                    t.isViewDetail = json1.optString("isViewDetail");
                    t.detailUrl = json1.optString("detailUrl");
                    t.action =json1.optInt("action");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return status;
            }
            status = SUCCESS;
        }
        return status;
    }

}
