/*
 * Extracts the picUrl string from the data object of a capture response, giving null when data is
 * absent or lacks picUrl.
 */
package com.teldetor.businesscard.monitor.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;

public class CaptureConverter extends BaseConverterFunction<String> {

    @Override
    protected String parse(JSONObject object) {
        JSONObject data = object.getJSONObject("data");
        if (data != null) {
            return data.getString("picUrl");
        }
        return null;
    }

}
