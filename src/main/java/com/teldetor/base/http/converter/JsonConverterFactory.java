package com.teldetor.base.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.BaseApplication;
import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the server's JSON answers, {"code":..,"message":..,"result":..}, into the types the
 * services return: JsonResult (the whole answer as JSON), MapResult (the "result" object as a
 * map), Result&lt;T&gt; ("result" read as T; Void and raw Result carry no data;
 * Result&lt;ResponseBody&gt; hands over the unread body of a download) and String (the raw text).
 */
public class JsonConverterFactory extends Converter.Factory {

    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_RESULT = "result";

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type == String.class) {
            return new StringConverter();
        }
        if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == Result.class
                && ((ParameterizedType) type).getActualTypeArguments()[0] == ResponseBody.class) {
            return new DownloadConverter();
        }
        return new ResultConverter(type);
    }

    private static String read(ResponseBody body) throws IOException {
        try {
            String text = body.string();
            BaseApplication app = BaseApplication.getBaseAppLike();
            if (app != null) {
                app.parseGeneralInfo(text);
            }
            return text;
        } finally {
            body.close();
        }
    }

    private static final class StringConverter implements Converter<ResponseBody, String> {
        @Override
        public String convert(ResponseBody value) throws IOException {
            return read(value);
        }
    }

    private static final class DownloadConverter implements Converter<ResponseBody, Result<ResponseBody>> {
        @Override
        public Result<ResponseBody> convert(ResponseBody value) {
            // The body stays open: the consumer reads the stream.
            Result<ResponseBody> result = new Result<>();
            result.code = 0;
            result.data = value;
            return result;
        }
    }

    private static final class ResultConverter implements Converter<ResponseBody, Result<?>> {

        private final Type mType;

        ResultConverter(Type type) {
            mType = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Result<?> convert(ResponseBody value) throws IOException {
            String text = read(value);
            JSONObject json;
            try {
                json = JSON.parseObject(text);
            } catch (Exception e) {
                throw new IOException("The answer is not JSON: " + text, e);
            }
            if (json == null) {
                throw new IOException("The answer is empty");
            }
            Class<?> raw = mType instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) mType).getRawType()
                    : mType instanceof Class ? (Class<?>) mType : Result.class;

            if (JsonResult.class.isAssignableFrom(raw)) {
                JsonResult result = new JsonResult();
                fill(result, json);
                result.data = json;
                return result;
            }
            if (MapResult.class.isAssignableFrom(raw)) {
                MapResult result = new MapResult();
                fill(result, json);
                Object data = json.get(KEY_RESULT);
                result.data = data instanceof JSONObject ? (JSONObject) data : json;
                return result;
            }
            Result<Object> result = new Result<>();
            fill(result, json);
            if (mType instanceof ParameterizedType && json.containsKey(KEY_RESULT)) {
                Type dataType = ((ParameterizedType) mType).getActualTypeArguments()[0];
                if (dataType == String.class) {
                    result.data = json.getString(KEY_RESULT);
                } else if (dataType != Void.class) {
                    try {
                        result.data = json.getObject(KEY_RESULT, dataType);
                    } catch (Exception e) {
                        // Only a success answer fails; a failure answer keeps its code and message.
                        if (result.code == 0) {
                            throw new IOException("The result does not fit " + dataType + ": " + text, e);
                        }
                    }
                }
            }
            return result;
        }

        private void fill(Result<?> result, JSONObject json) {
            result.code = json.containsKey(KEY_CODE) ? json.getIntValue(KEY_CODE) : -1;
            result.message = json.getString(KEY_MESSAGE);
        }
    }
}
