/*
 * Holds one process-wide Retrofit built from a Config; init() creates it and get() returns it.
 * get() returns null until init() has run, and a second init() replaces the instance. Services
 * from create() share that instance, run on an io thread and deliver results on the Android main
 * thread. createSync() builds a new Retrofit on each call, and its services run on whichever
 * thread subscribes.
 */
package com.teldetor.http;

import com.teldetor.library.http.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.teldetor.library.http.converter.BodyConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class Requester {

    private static Requester requester;

    private Config mConfig;
    private Retrofit mRetrofit;

    private Requester() { }

    public static void init(Config config) {
        requester = new Requester();
        requester.mConfig = config;
        // Only the async Retrofit is kept; the config is stored so createSync can rebuild from it.
        requester.mRetrofit = buildRetrofit(config, false);
    }

    private static Retrofit buildRetrofit(Config config, boolean sync) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .addConverterFactory(new BodyConverterFactory());
        if (sync) {
            // 不会切换线程, 同步执行，在哪个线程Post, 就会在哪个线程处理并返回结果
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        } else {
            // 异步请求处理，在主线程post, 在io线程处理，并回调到主线程
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io(), AndroidSchedulers.mainThread()));
        }

        // Without a custom client, Retrofit creates its own default OkHttpClient.
        if (config.httpClient != null) {
            // 提供自定义OKHttpClient创建方式
            retrofitBuilder.client(config.httpClient);
        }

        return retrofitBuilder.build();
    }

    public static Requester get() {
        return requester;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    public <T> T createSync(Class<T> service) {
        // Builds a new Retrofit on every call, and the returned service is not cached.
        return buildRetrofit(mConfig, true).create(service);
    }

    /**
     * Values are read only when a Retrofit is built, so changing them after init() affects later
     * createSync() calls but not create().
     */
    public static final class Config {

        private String baseUrl;
        private OkHttpClient httpClient;

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
        }
    }
}
