/*
 * Base for requests whose responses carry a "code" and, for nonzero codes, a "message". parseJson
 * returns SUCCESS whenever the JSON parses and parseResult does not throw, even when the code
 * reports an error, so callers must check code themselves.
 */
package com.teldetor.businesscard.common.req;

import android.support.annotation.NonNull;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReqCommon extends BaseRequest {

    public int code;
    public String message;

    @Override
    public int parseJson(String paramString) throws JSONException {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(paramString);
            code = jsonObject.optInt("code");
            // A missing code reads as 0, and message then stays unset.
            if (code != 0) {
                message = jsonObject.optString("message");
            }
            parseResult(jsonObject);
            return ARequest.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ARequest.FAILURE;
    }

    protected abstract void parseResult(@NonNull JSONObject jsonObject) throws Exception;
}
