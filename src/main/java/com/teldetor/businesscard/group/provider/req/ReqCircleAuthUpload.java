package com.teldetor.businesscard.group.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqCircleAuthUpload extends BaseRequest {

    public String circleId;
    public int accState;
    public String accMemo;

    /**
     * The fields are set only when the body is non-empty, code is 0 and a result is present. On
     * any failure they keep their previous values and a different status is returned.
     */
    @Override
    public int parseJson(String json) throws JSONException {
        if (StringUtil.isEmpty(json)) return ERROR;
        JSONObject obj = new JSONObject(json);
        int code = obj.optInt("code");
        if (code != 0) return FAILURE;
        JSONObject result = obj.optJSONObject("result");
        if (result == null) return FAILURE;
        circleId = result.optString("circleId");
        accState = result.optInt("accState");
        accMemo = result.optString("accMemo");

        return SUCCESS;
    }
}
