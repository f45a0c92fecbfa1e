/*
 * Turns a response body into a Result: the JSON's code and message are read first, then parseJson
 * builds the payload, which is null unless a subclass overrides it. On any exception the result
 * carries no data.
 */
package com.teldetor.zm.http.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseBodyConverter;
import com.teldetor.zm.http.result.ResultData;

import okhttp3.ResponseBody;

@SuppressWarnings("all")
public class ResultDataConverter<T> implements ResponseBodyConverter<Result<T>> {

    /**
     * Kept on the instance and not reset per call; -1 stands until a body's code is read.
     */
    protected int code = -1;
    protected String message;

    @Override
    public final Result<T> parse(ResponseBody value) {
        try {
            JSONObject object = JSONObject.parseObject(value.string());
            code = object.getIntValue("code");
            message = object.getString("message");
            return new ResultData<>(code, message, parseJson(object));
        } catch (Exception e) {
            e.printStackTrace();
            // A payload that fails to parse turns a success code into -1; a failure code stays.
            return new ResultData<>(code == ResultData.CODE_SUCCESS ? -1 : code, message, null);
        }
    }

    protected T parseJson(@NonNull JSONObject object) throws Exception {
        return null;
    }

}
