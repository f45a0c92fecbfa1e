/*
 * Reads a password-check response into a VerifyPwdBean by copying checkResult, price and hasPay
 * out of the nested "result" object.
 */
package com.teldetor.businesscard.live.doc.provider.converter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.VerifyPwdBean;

/**
 * @ClassName VerifyPwdConverter
 */

public class VerifyPwdConverter extends BaseConverterFunction<VerifyPwdBean> {
    private static final String TAG = "VerifyPwdConverter";

    @Override
    protected VerifyPwdBean parse(JSONObject json) {
        Log.i(TAG, "parse: json = " + json);
        VerifyPwdBean pwdBean = new VerifyPwdBean();
        // The response must carry a "result" object; inside it, fastjson's getIntValue and
        // getDoubleValue give 0 for any missing key.
        JSONObject resultObj = json.getJSONObject("result");
        pwdBean.checkResult = resultObj.getIntValue("checkResult");
        pwdBean.price = resultObj.getDoubleValue("price");
        pwdBean.hasPay = resultObj.getIntValue("hasPay");
        return pwdBean;
    }
}
