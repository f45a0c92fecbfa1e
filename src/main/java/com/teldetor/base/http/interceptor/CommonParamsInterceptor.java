/*
 * Runs each OkHttp request through a ParamsBuilder callback so that common headers, query
 * parameters and body fields can be added before the request goes on. Without a builder the
 * request passes unchanged. Otherwise intercept calls buildHeaders first, because the Content-Type
 * it finds decides how buildRequestBody treats the body. It then calls buildUrl, moves any
 * progress listener to the rebuilt URL, and rebuilds the body as JSON, form, multipart or the
 * untouched original. Both the builder and the optional ProgressManager are set through chained
 * setters and shared by every request.
 */
package com.teldetor.base.http.interceptor;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.listener.OnProgressListener;
import com.teldetor.base.http.utils.ProgressManager;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 公共请求参数添加的拦截器，需要的话就复制该类
 */
public class CommonParamsInterceptor implements Interceptor {
    /**
     * When this is null, intercept forwards every request untouched and no callback runs.
     */
    private ParamsBuilder mParamsBuilder;
    private ProgressManager mProgressManager;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mParamsBuilder == null) {
            return chain.proceed(request);
        }
        // header
        Request.Builder builder = request.newBuilder();
        // request header
        String contentType = buildHeaders(builder, request);

        // request params
        HttpUrl url = buildUrl(request);
        builder.url(url);

        // Needed because added query parameters change the URL, and the ProgressManager looks up
        // listeners by URL string.
        replaceProgressListener(request.url().toString(), url.toString());
        // request body
        RequestBody body = buildRequestBody(request, contentType);
        // The method is set again with the rebuilt body; requests without a body, such as GET, get
        // null here.
        builder.method(request.method(), body);
        return chain.proceed(builder.build());
    }

    private String buildHeaders(Request.Builder builder, Request request) {
        // Every existing header, with all its values, is copied in so the builder can see it and
        // replace it as well as add new ones.
        Map<String, List<String>> headerParamsMap = new ArrayMap<>();
        Headers headers = request.headers();
        Set<String> keys = headers.names();
        if (keys != null) {
            for (String key : keys) {
                headerParamsMap.put(key, headers.values(key));
            }
        }
        mParamsBuilder.onBuildHeader(request.url().toString(), request.method(), headerParamsMap);
        String contentType = null;
        for (Map.Entry<String, List<String>> entry : headerParamsMap.entrySet()) {
            // Entries whose list ListUtil reports empty are skipped, so such a header is neither
            // removed nor replaced.
            if (ListUtil.isEmpty(entry.getValue())) {
                continue;
            }
            // The match is a case-sensitive substring test on the key, and if several keys match,
            // the one iterated last wins.
            if (entry.getKey() != null && entry.getKey().contains("Content-Type")) {
                contentType = entry.getValue().get(0);
            }
            // The header is removed before its values are added, so it is replaced rather than
            // doubled, including when the builder left it unchanged.
            builder.removeHeader(entry.getKey());
            for (String value : entry.getValue()) {
                builder.addHeader(entry.getKey(), value);
            }
        }
        return contentType;
    }

    private HttpUrl buildUrl(Request request) {
        Map<String, String> paramsMap = new ArrayMap<>();
        HttpUrl url = request.url();
        // queryParameter gives only the first value of a name, so a repeated query name shows one
        // value to the builder.
        Set<String> keys = url.queryParameterNames();
        if (keys != null) {
            for (String key : keys) {
                paramsMap.put(key, url.queryParameter(key));
            }
        }
        mParamsBuilder.onBuildParams(url.url().toString(), request.method(), paramsMap);

        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // 只添加原 url 中还没有的参数
            if (url.queryParameter(entry.getKey()) == null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private RequestBody buildRequestBody(Request request, String contentType) {
        RequestBody oldBody = request.body();
        if (oldBody == null) {
            return null;
        }
        // A form body becomes JSON only when the header contains application/json. Any other body
        // type goes to the last branch unchanged, and onBuildBody is not called for it.
        if (contentType != null && contentType.contains("application/json") && oldBody instanceof FormBody) {
            return buildJsonRequestBody(request);
        } else if (oldBody instanceof FormBody) {
            return buildFormBody(request);
        } else if (oldBody instanceof MultipartBody) {
            return buildMultipartBody(request);
        } else {
            return oldBody;
        }
    }

    /**
     * value true keeps encoded values so buildFormBody can re-add them with addEncoded. false
     * takes decoded values for JSON. A repeated field name keeps only its last value here;
     * buildFormBody adds its earlier values back.
     */
    private Map<String, String> body2map(Request request, boolean value) {
        Map<String, String> params = new ArrayMap<>();
        FormBody oldFormBody = (FormBody) request.body();
        for (int i = 0; i < oldFormBody.size(); i++) {
            if (value) {
                params.put(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
            } else {
                params.put(oldFormBody.encodedName(i), oldFormBody.value(i));
            }
        }
        // For form bodies the map holds encoded values, and buildFormBody adds every entry with
        // addEncoded, so fields the builder adds there must already be form-encoded.
        mParamsBuilder.onBuildBody(request.url().toString(), request.method(), params);
        return params;
    }

    private RequestBody buildJsonRequestBody(Request request) {
        // Values are decoded here, but the JSON keys are still the encoded field names.
        Map<String, String> params = body2map(request, false);
        JSONObject jsonParms = new JSONObject();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonParms.put(entry.getKey(), entry.getValue());
            }
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonParms.toJSONString().getBytes());
    }

    private RequestBody buildFormBody(Request request) {
        Map<String, String> params = body2map(request, true);
        FormBody.Builder builder = new FormBody.Builder();
        // The map holds one value a name; the earlier values of a repeated name are added first.
        FormBody oldFormBody = (FormBody) request.body();
        // Each field whose name appears again later is added here. For a=1, a=2, b=3 this adds
        // a=1, then the map adds a=2 and b=3, giving a=1&a=2&b=3.
        for (int i = 0; i < oldFormBody.size(); i++) {
            for (int j = i + 1; j < oldFormBody.size(); j++) {
                if (oldFormBody.encodedName(i).equals(oldFormBody.encodedName(j))) {
                    builder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                    break;
                }
            }
        }
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addEncoded(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private RequestBody buildMultipartBody(Request request) {
        MultipartBody.Builder newBuilder = new MultipartBody.Builder();
        // The original type and parts are kept in order. The builder gets an empty map, so it can
        // only append fields, which go after the original parts as form-data parts.
        MultipartBody oldMultipartBody = (MultipartBody) request.body();
        newBuilder.setType(oldMultipartBody.type());
        for (int i = 0; i < oldMultipartBody.parts().size(); i++) {
            newBuilder.addPart(oldMultipartBody.parts().get(i));
        }
        Map<String, String> params = new ArrayMap<>();
        mParamsBuilder.onBuildBody(request.url().toString(), request.method(), params);
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                newBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return newBuilder.build();
    }

    private void replaceProgressListener(String oldUrl, String newUrl) {
        if (mProgressManager == null) {
            return;
        }
        if (oldUrl == null || newUrl == null) {
            return;
        }
        // When the URL did not change, the listener already sits under the right key; otherwise it
        // is added under the new URL as well.
        if (!oldUrl.equals(newUrl)) {
            OnProgressListener listener = mProgressManager.get(oldUrl);
            if (listener != null) {
                mProgressManager.add(newUrl, listener);
            }
        }
    }

    /**
     * Without this call intercept does nothing; it returns this so it can be chained with
     * setProgressManager.
     */
    public CommonParamsInterceptor setParamsBuilder(ParamsBuilder builder) {
        mParamsBuilder = builder;
        return this;
    }

    /**
     * 如果需要监听进度，设置 progressManager，url 改变后监听会转移到新的 url
     */
    public CommonParamsInterceptor setProgressManager(ProgressManager progressManager) {
        mProgressManager = progressManager;
        return this;
    }

    /**
     * For each request the callbacks run in this order: onBuildHeader, then onBuildParams, then
     * onBuildBody, which runs only for form and multipart bodies. Each callback gets the full URL
     * string, the method and a mutable map that it changes in place.
     */
    public interface ParamsBuilder {
        /**
         * 公共请求参数，需要添加都在此处添加
         *
         * @param path   请求 url
         * @param method 请求方法
         * @param params 请求体参数列表
         */
        void onBuildBody(String path, String method, Map<String, String> params);

        /**
         * 公共请求参数，需要添加都在此处添加
         *
         * @param path   请求 url
         * @param method 请求方法
         * @param params url 查询参数列表
         */
        void onBuildParams(String path, String method, Map<String, String> params);

        /**
         * 公共请求参数，需要添加都在此处添加
         *
         * @param path      请求 url
         * @param method    请求方法
         * @param headerMap 请求头参数列表
         */
        void onBuildHeader(String path, String method, Map<String, List<String>> headerMap);
    }
}
