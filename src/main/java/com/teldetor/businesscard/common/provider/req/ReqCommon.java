/*
 * Base parser for responses that carry a code and a message. parseJson reads code, which is 0 when
 * absent, and reads message only when code is non-zero. It then passes the whole object to the
 * subclass's parseResult. SUCCESS therefore means the JSON and parseResult completed, not that the
 * code was 0.
 */
package com.teldetor.businesscard.common.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReqCommon<T> extends BaseRequest<T> {
    public int code;
    public String message;

    protected abstract void parseResult(@NonNull JSONObject json) throws Exception;

    @Override
    public int parseJson(String json) throws JSONException {
        try {
            JSONObject object = new JSONObject(json);

            code = object.optInt("code");
            if (code != 0) {
                // When code is 0, message keeps its earlier value and is not cleared.
                message = object.optString("message");
            }

            // Runs whatever the code is. An exception thrown here returns FAILURE.
            parseResult(object);

            return ARequest.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return ARequest.FAILURE;
        }
    }
}
