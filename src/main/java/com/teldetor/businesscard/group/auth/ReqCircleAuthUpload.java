/*
 * Parses the reply to a circle authentication upload and copies circleId, accState and accMemo
 * from the result object into public fields. Empty input gives ERROR and a non-zero code gives
 * FAILURE. Otherwise it returns SUCCESS even when result is absent, and the fields then keep their
 * earlier values.
 */
package com.teldetor.businesscard.group.auth;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqCircleAuthUpload extends BaseRequest
{
    public String circleId;
    public int accState;
    public String accMemo;



    @Override
    public int parseJson(String json) throws JSONException {
        if (StringUtil.isEmpty(json)) {
            return ERROR;
        } else {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.optInt("code")!=0) {
                return FAILURE;
            } else {
                JSONObject modelJsonObj = jsonObj.optJSONObject("result");
                if (modelJsonObj != null) {
                    circleId = modelJsonObj.optString("circleId");
                    accState = modelJsonObj.optInt("accState");
                    accMemo = modelJsonObj.optString("accMemo");
                }
                return SUCCESS;
            }
        }
    }
}
