/*
 * Reads the top-level "result" field as a boolean; getBooleanValue yields false when the key is
 * absent.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;

public class GroupLimitConverter extends BaseConverterFunction<Boolean> {
    @Override
    protected Boolean parse(JSONObject json) {
        return json.getBooleanValue("result");
    }
}
