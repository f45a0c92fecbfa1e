/*
 * Extracts playBackUrl from the result object of a live control response, or returns an empty
 * string when that object is missing.
 */
package com.teldetor.businesscard.live_v2.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;

public class StreamingStateConverter extends BaseConverterFunction<String>{

        @Override
        protected String parse(JSONObject res) {
            JSONObject result = res.getJSONObject("result");
            if (result == null)
                return "";
            return result.getString("playBackUrl");
        }
}
