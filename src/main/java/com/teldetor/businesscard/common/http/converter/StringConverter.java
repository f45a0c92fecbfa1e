/*
 * Pulls one string out of a JSON response: parse looks up the object under mResultKey ("result"
 * unless changed) and returns its mValueKey field. For example, {"result":{"name":"x"}} with
 * valueKey "name" yields "x".
 */
package com.teldetor.businesscard.common.http.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;

/**
 * @desc 转换类
 */
public class StringConverter extends BaseConverterFunction<String> {

    private String mResultKey = "result";
    private String mValueKey;

    public StringConverter() {
    }

    public StringConverter(String valueKey) {
        mValueKey = valueKey;
    }

    public StringConverter(String resultKey, String valueKey) {
        mResultKey = resultKey;
        mValueKey = valueKey;
    }

    @Override
    protected String parse(JSONObject resultObject) {
        JSONObject result = resultObject.getJSONObject(mResultKey);
        // A missing or non-object result gives null rather than an exception.
        if (result != null) {
            return result.getString(mValueKey);
        }
        return null;
    }

}
