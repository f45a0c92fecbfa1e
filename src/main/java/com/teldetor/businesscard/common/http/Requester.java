/*
 * Process-wide singleton that wraps one Retrofit instance, so every API interface shares the same
 * JSON converter, RxJava2 async call adapter and configured HttpClient. get builds it lazily on
 * first use. Building it also registers a default error-message converter with ResponseMessage, so
 * that registration happens on the first call to get.
 */
package com.teldetor.businesscard.common.http;

import com.teldetor.base.http.converter.JsonConverterFactory;
import com.teldetor.base.http.utils.ResponseMessage;
import com.teldetor.base.net.HttpClient;
import com.teldetor.library.http.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;

public class Requester {

    private Retrofit mRetrofit;

    /**
     * Private so instances come only from get; HttpClient.getHttpClient is read here, so
     * HttpClientBuilder.initialize should already have run.
     */
    private Requester() {
        mRetrofit = new Retrofit
                .Builder()
                .baseUrl("https://m.api-host.example/")
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .client(HttpClient.getHttpClient())
                .build();

        /* 设置默认错误提示 */
        ResponseMessage.addConverter(new MessageConverter());
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /* ---------- 设置默认错误提示 ---------- */
    private static class MessageConverter implements ResponseMessage.Converter {
        @Override
        public String convert(int code) {
            // Only code -1 gets a retry hint; any other code returns null, so this converter
            // supplies no text for it.
            switch (code) {
                case -1:
                    return "请求服务器失败，请稍候重试..";

                default:
                    return null;
            }
        }
    }

    /* ---------- 单例模式 ---------- */

    private static volatile Requester requester;

    public static Requester get() {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // ensure only one instance is built across threads.
        if (requester == null) {
            synchronized (Requester.class) {
                if (requester == null) {
                    requester = new Requester();
                }
            }
        }
        return requester;
    }
}
