/*
 * Keeps the whole parsed response and its raw result value, which is null when that field is
 * absent.
 */
package com.teldetor.businesscard.common.provider.req;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class ReqResult extends ReqCommon {

    public JSONObject jsonObject;       // 全文
    public Object result;               // 结果

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        this.jsonObject = json;
        this.result = json.opt("result");
    }
}
