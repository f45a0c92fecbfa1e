package com.teldetor.businesscard.shop;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqCancel extends BaseRequest<Object> {

    public  int code;

    @Override
    public int parseJson(String paramString) throws JSONException {
        // Starts at 16720452. A response without "code" or a parse exception turns it
        // to 16720459.
        int status = 16720452;
        try {
            JSONObject jb=NBSJSONObjectInstrumentation.init(paramString);
            if (!jb.isNull("code")) {
                code=jb.optInt("code");
            } else {
                status = 16720459;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 16720459;
        }

        return status;
    }
}
