/*
 * Response wrapper that exposes the whole parsed JSON and its raw "result" value, which is null
 * when the key is absent.
 */
package com.teldetor.businesscard.common.req;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class ReqResult extends ReqCommon {
    public Object result;
    public JSONObject jsonObject;

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        this.jsonObject = jsonObject;
        result = jsonObject.opt("result");
    }
}
