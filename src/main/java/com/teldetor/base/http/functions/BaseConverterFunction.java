package com.teldetor.base.http.functions;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.library.http.converter.ResponseBodyConverter;
import com.teldetor.zm.http.result.ResultData;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * Serves two paths: apply() maps an already parsed JsonResult for Rx chains, and
 * parse(ResponseBody) reads a raw OkHttp body. Subclasses supply only the JSON-to-T mapping.
 */
public abstract class BaseConverterFunction<T> implements Function<JsonResult, Result<T>>, ResponseBodyConverter<com.teldetor.http.result.Result<T>> {

    private Result<T> mResult = new Result<>();

    @Override
    public Result<T> apply(JsonResult jsonResult) throws Exception {
        jsonResult.copy(mResult);
        if (jsonResult.data != null) {
            mResult.data = parse(jsonResult.data);
        }
        return mResult;
    }

    protected Result<T> getResult() {
        return mResult;
    }

    protected abstract T parse(JSONObject data);

    @Override
    public com.teldetor.http.result.Result<T> parse(ResponseBody data) {
        // These stay -1 and null in the fallback result when reading the body fails before code is
        // read. If parse(body) throws, a success code is reset to -1; a failure code and the
        // message already read are kept.
        int code = -1;
        String message = null;
        try {
            JSONObject body = JSONObject.parseObject(new String(data.string()));
            code = body.getIntValue("code");
            message = body.getString("message");
            // The whole body object is passed to parse, as apply() passes JsonResult.data (the
            // whole answer).
            T result = parse(body);
            return new ResultData<>(code, message, result);
        } catch (Exception e) {
            e.printStackTrace();
            if (code == 0) {
                code = -1;
            }
        }
        return new ResultData<>(code, message, null);
    }
}
