/*
 * Reads the disclaimer text from the response's result object; optString leaves mContent empty
 * when content is absent.
 */
package com.teldetor.businesscard.pay.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

/**
 * 支付说明
 */
public class ReqDisclaimer extends ReqCommon {

    public String mContent;

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        JSONObject result = json.optJSONObject("result");
        mContent = result.optString("content");
    }

}
