/*
 * Extracts one value from a nested object: with names ("result", "count"), a body whose "result"
 * is {"count": 5} yields 5, and a missing "result" object yields null.
 */
package com.teldetor.zm.http.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

@SuppressWarnings("all")
public class ResultValueConverter<T> extends ResultDataConverter<T> {

    private String mResult;
    private String mValue;

    public ResultValueConverter(String result, String value) {
        mResult = result;
        mValue = value;
    }

    @Override
    protected T parseJson(@NonNull JSONObject object) throws Exception {
        JSONObject result = object.getJSONObject(mResult);
        if (result != null)
            return (T) result.get(mValue);
        else
            return null;
    }

}
