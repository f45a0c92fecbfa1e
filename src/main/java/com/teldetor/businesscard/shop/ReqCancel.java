/*
 * Parses the response to a delete request and keeps only its "code" value. The returned status
 * tells whether a code was present, not whether it was 0.
 */
package com.teldetor.businesscard.shop;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqCancel extends BaseRequest<Object> {

    public  int code;

    @Override
    public int parseJson(String paramString) throws JSONException {
        // Starts at SUCCESS. A response without "code" or a parse exception turns it
        // to FAILURE.
        int status = SUCCESS;
        try {
            JSONObject jb=NBSJSONObjectInstrumentation.init(paramString);
            if (!jb.isNull("code")) {
                // Callers judge the outcome from this value. ShopListAdpater removes the row only
                // when it is 0.
                code=jb.optInt("code");
            } else {
                status = FAILURE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILURE;
        }

        return status;
    }
}
