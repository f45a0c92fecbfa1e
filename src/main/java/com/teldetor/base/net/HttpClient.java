/*
 * Wraps one shared OkHttpClient that is built once from a Config. Verb helpers turn a URL and
 * string params into a query string, a form body or a multipart body, enqueue the call, and return
 * it for cancelling, including by tag. A second, handler-based path adapts OkHttp's background
 * callbacks into NetCallback calls on the main thread; it either lets an ARequest parse the body
 * or saves the body to a file. initialize must run before any request helper, because they all use
 * the static client.
 */
package com.teldetor.base.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.teldetor.base.BaseApplication;
import com.teldetor.base.http.interceptor.CommonParamsInterceptor;
import com.teldetor.base.http.interceptor.DownloadInterceptor;
import com.teldetor.base.http.utils.ProgressManager;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.library.http.interceptor.NetworkInfoInterceptor;
import com.teldetor.library.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient {

    /**
     * Set only by the constructor; null until initialize runs, and the request helpers and
     * cancelByTag dereference it.
     */
    private static OkHttpClient HTTP_CLIENT;

    /**
     * Message codes for sHandler; each one selects which NetCallback outcome method runs after
     * onComplete.
     */
    private static final int ON_FAILURE_COMPAT = 1003;
    private static final int ON_ERROR_COMPAT = 1004;
    private static final int ON_SUCCESS_COMPAT = 1005;

    /**
     * Bound to the main looper, so every NetCallback method runs on the UI thread whatever OkHttp
     * thread produced the result.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a callback object, such as one from a download started with a null
            // callback, is dropped.
            if (msg.obj != null) {
                NetCallback callback = (NetCallback) msg.obj;
                if (msg.what == ON_FAILURE_COMPAT) {
                    callback.onComplete();
                    callback.onGetFaild();
                } else if (msg.what == ON_ERROR_COMPAT) {
                    callback.onComplete();
                    callback.onGetError();
                } else if (msg.what == ON_SUCCESS_COMPAT) {
                    callback.onComplete();
                    callback.onGetSucc();
                }
            }
        }
    };

    /**
     * Bridges OkHttp's callback to NetCallback in one of two modes. With an ARequest, the body
     * text is handed to it to parse; with a path, the raw body bytes are written to that file.
     * Every outcome is posted to sHandler rather than delivered on the OkHttp thread.
     */
    private static class CallbackCompat implements okhttp3.Callback {

        private ARequest req;
        private NetCallback netCallback;
        private String path;

        CallbackCompat(ARequest req, NetCallback netCallback) {
            this.req = req;
            this.netCallback = netCallback;
        }

        CallbackCompat(NetCallback netCallback, String path) {
            this.netCallback = netCallback;
            this.path = path;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A cancelled call reports nothing to the NetCallback, not even onComplete.
            if (call != null && call.isCanceled()) {
                Log.d("request canceled");
                return;
            }
            // Network or I/O failures are reported as an error, whereas HTTP error statuses are
            // reported as a failure.
            sendMessage(ON_ERROR_COMPAT);
            if (req != null) {
                Log.d("request failed, url is " + req.getUrl());
            }
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                ResponseBody body = response.body();
                // isSuccessful covers status codes 200 to 299; any other status is reported as a
                // failure.
                if (response.isSuccessful()) {
                    // If the call was cancelled after the response arrived, return with no
                    // message; the finally block still closes the response.
                    if (call.isCanceled()) {
                        return;
                    }
                    // A non-blank path takes priority over req, which is null in that mode anyway.
                    // The whole body is read into memory before it is saved.
                    if (StringUtil.isNotBlank(path)) {
                        FileUtil.saveLocalFile(path, body.bytes());
                        sendMessage(ON_SUCCESS_COMPAT);
                    } else {
                        if (req == null) {
                            sendMessage(ON_SUCCESS_COMPAT);
                        } else {
                            // req parses the body text and returns a status: ARequest.SUCCESS maps
                            // to success, ARequest.FAILURE to failure, and any other value to
                            // error.
                            int code = req.read(body.string(), 0, false);
                            if (code == ARequest.SUCCESS) {
                                sendMessage(ON_SUCCESS_COMPAT);
                            } else if (code == ARequest.FAILURE) {
                                sendMessage(ON_FAILURE_COMPAT);
                            } else {
                                sendMessage(ON_ERROR_COMPAT);
                            }
                        }
                    }
                } else {
                    if (!call.isCanceled()) {
                        sendMessage(ON_FAILURE_COMPAT);
                    }
                }
            } catch (Throwable t) {
                if (req != null) {
                    Log.d("request catch throwable, url is " + req.getUrl());
                }
                t.printStackTrace();
                if (!call.isCanceled()) {
                    sendMessage(ON_FAILURE_COMPAT);
                }
            } finally {
                // Closing here releases the response on every path, including the early return for
                // cancellation.
                response.close();
            }
        }

        private void sendMessage(int what) {
            // obtainMessage carries the NetCallback as msg.obj, which handleMessage casts back.
            sHandler.sendMessage(sHandler.obtainMessage(what, netCallback));
        }
    }

    /**
     * Optional settings for initialize. The SSL fields left null keep OkHttp's defaults, and each
     * setter returns this for chaining.
     */
    public static class Config {

        CommonParamsInterceptor.ParamsBuilder paramsBuilder;
        SSLSocketFactory sslSocketFactory;
        HostnameVerifier hostnameVerifier;

        public Config paramsBuilder(CommonParamsInterceptor.ParamsBuilder paramsBuilder) {
            this.paramsBuilder = paramsBuilder;
            return this;
        }

        public Config sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Config hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }
    }

    /**
     * Can succeed only once: the constructor throws IllegalStateException if the shared client
     * already exists.
     */
    public static HttpClient initialize(Config config) {
        return new HttpClient(config);
    }

    /**
     * 初始化OKHttpClient
     */
    private HttpClient(Config config) {
        if (HTTP_CLIENT != null) {
            throw new IllegalStateException("HttpClient has been initialized");
        }
        // 15 s to connect and 60 s to read or write. The common-params interceptor gets the same
        // ProgressManager singleton that DownloadEvent registers listeners with.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new CommonParamsInterceptor().setParamsBuilder(config.paramsBuilder)
                .setProgressManager(ProgressManager.getInstance()));
        // Application interceptors run in the order they were added, so in debug builds the
        // network-info logger receives the request as CommonParamsInterceptor passed it on.
        if (BaseApplication.getBaseAppLike().isDebug()) {
            builder.addInterceptor(new NetworkInfoInterceptor(
                    new NetworkInfoInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Logger.tag("NetworkInfo").d(message);
                        }
                    }));
        }
        // Network interceptors run for each network request, inside the application interceptors;
        // DownloadInterceptor comes before Stetho when both are present.
        builder.addNetworkInterceptor(new DownloadInterceptor());
        if (config.sslSocketFactory != null) {
            builder.sslSocketFactory(config.sslSocketFactory);
        }
        if (config.hostnameVerifier != null) {
            builder.hostnameVerifier(config.hostnameVerifier);
        }
        if (BaseApplication.getBaseAppLike().isDebug()) {
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        // Building last fixes every setting above in the one shared client; later changes to the
        // Config object have no effect.
        HTTP_CLIENT = builder.build();
    }

    /**
     * 获取okhttpclient对象
     */
    public static OkHttpClient getHttpClient() {
        return HTTP_CLIENT;
    }

    /**
     * 内部调用Get方法 httpget
     *
     * @param url      服务器地址
     * @param params   参数列表
     * @param callback 回调函数
     * @param tag      标识
     */
    public static Call get(String url, Map<String, String> params,
                           okhttp3.Callback callback, String tag) {
        // GET sends params in the query string; see buildUrlParams for how null values and an
        // existing query are handled.
        url = buildUrlParams(url, params);
        Request request = newBuilder(url).get().tag(tag).build();
        Call call = HTTP_CLIENT.newCall(request);
        // enqueue returns at once. The callback runs on an OkHttp worker thread, and the returned
        // Call can be cancelled directly or by tag.
        call.enqueue(callback);
        return call;
    }

    /**
     * 内部调用Post方法 httppost
     *
     * @param url      服务器地址
     * @param params   参数列表
     * @param callback 回调函数
     * @param tag      标识
     */
    public static Call post(String url, Map<String, String> params,
                            okhttp3.Callback callback, String tag) {
        // POST always percent-encodes the form values, whereas the short put overload sends them
        // as given.
        Request request = newBuilder(url).post(buildBody(params, true)).tag(tag).build();
        Call call = HTTP_CLIENT.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * @param url      服务器地址
     * @param params   参数列表
     * @param callback 回调函数
     * @param tag      标识
     */
    public static Call put(String url, Map<String, String> params, okhttp3.Callback callback,
                           String tag) {
        return put(url, params, callback, false, tag);
    }

    public static Call put(String url, Map<String, String> params, okhttp3.Callback callback,
                           boolean encode, String tag) {
        Request request = newBuilder(url).put(buildBody(params, encode)).tag(tag).build();
        Call call = HTTP_CLIENT.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * @param url      服务器地址
     * @param params   参数列表
     * @param callback 回调函数
     * @param tag      标识
     */
    public static Call delete(String url, Map<String, String> params,
                              okhttp3.Callback callback, String tag) {
        url = buildUrlParams(url, params);
        Request request = newBuilder(url).tag(tag).delete().build();
        Call call = HTTP_CLIENT.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * 内部调用上传方式 httppost
     *
     * @param url      服务器地址
     * @param params   参数列表
     * @param callback 回调函数
     */
    public static Call upload(String url, Map<String, String> params, List<ModelUpload> uploads,
                              okhttp3.Callback callback) {
        // No tag is set, so cancelByTag with a specific tag never matches an upload; only
        // cancelAll does.
        Request request = newBuilder(url).post(buildMultiBody(params, uploads)).build();
        Call call = HTTP_CLIENT.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * 内部调用下载方式
     *
     * @param url      服务器地址
     * @param callback 回调函数
     * @param path     本地保存路径
     */
    public static Call download(String url, NetCallback callback, String path) {
        return download(url, callback, path, null);
    }

    /**
     * 内部调用下载方式
     *
     * @param url      服务器地址
     * @param callback 回调函数
     * @param path     本地保存路径
     * @param tag      标识
     */
    public static Call download(String url, NetCallback callback, String path, String tag) {
        // Only URLs accepted by StringUtil.isHttp are fetched. Otherwise the failure is posted
        // straight to the handler and null is returned, so callers must allow for a null Call.
        if (StringUtil.isHttp(url)) {
            // No params are sent; CallbackCompat in file mode writes the body to path.
            return get(url, null, new CallbackCompat(callback, path), tag);
        } else {
            sHandler.sendMessage(sHandler.obtainMessage(ON_FAILURE_COMPAT, callback));
            return null;
        }
    }

    /**
     * 取消所有网络请求
     */
    public static void cancelAll() {
        cancelByTag(null);
    }

    /**
     * 取消标记为tag的网络请求
     * <p>若tag为null时,取消所有网络请求</p>
     *
     * @param tag 标识
     */
    public static void cancelByTag(String tag) {
        // Queued calls are cancelled first, then running ones, and a null tag matches every call.
        // Matching uses tag.equals on the request tag, so the given tag must equal the one used
        // when the call was made.
        for (Call call : HTTP_CLIENT.dispatcher().queuedCalls()) {
            if (tag == null || tag.equals(call.request().tag())) {
                Log.d("call canceled! tag: " + call.request().tag() + ", method: "
                        + call.request().method() + ", url: " + call.request().url());
                call.cancel();
            }
        }
        for (Call call : HTTP_CLIENT.dispatcher().runningCalls()) {
            if (tag == null || tag.equals(call.request().tag())) {
                Log.d("call canceled! tag: " + call.request().tag() + ", method: "
                        + call.request().method() + ", url: " + call.request().url());
                call.cancel();
            }
        }
    }

    // ============================ 兼容版方式，带Handler ============================ //

    static Call connect(int type, String url, Map<String, String> params,
                        NetCallback netCallback, ARequest req, List<ModelUpload> uploads, String tag) {
        // Setting the URL on req lets CallbackCompat's failure logging report it through
        // req.getUrl.
        CallbackCompat callback = new CallbackCompat(req, netCallback);
        if (req != null) {
            req.setUrl(url);
        }
        // Type codes: 1 is GET, 2 POST, 3 PUT with values encoded, 31 PUT with values sent as
        // given, 4 DELETE and 5 multipart upload. Any other code starts nothing and returns null,
        // and the NetCallback is never called.
        if (type == 1) {
            return HttpClient.get(url, params, callback, tag);
        } else if (type == 2) {
            return HttpClient.post(url, params, callback, tag);
        } else if (type == 3) {
            return HttpClient.put(url, params, callback, true, tag);
        } else if (type == 31) {
            return HttpClient.put(url, params, callback, false, tag);
        } else if (type == 4) {
            return HttpClient.delete(url, params, callback, tag);
        } else if (type == 5) {
            return HttpClient.upload(url, params, uploads, callback);
        }
        return null;
    }

    private static Request.Builder newBuilder(String url) {
        return new Request.Builder().url(url);
    }

    private static String buildUrlParams(String url, Map<String, String> params) {
        // With no params the URL comes back unchanged. Otherwise a '?' is appended, or an '&' when
        // the URL already contains a query.
        if (params == null || params.isEmpty()) return url;
        StringBuilder get = new StringBuilder(url);
        if (url.contains("?")) {
            get.append("&");
        } else {
            get.append("?");
        }
        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
        Entry<String, String> entry;
        // Keys and values are appended as given, without URL encoding, and null values are
        // skipped. Example: url "a?x=1" with b=2 and c=null builds "a?x=1&b=2&", and the trailing
        // '&' is then removed to give "a?x=1&b=2".
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getValue() != null) {
                get.append(entry.getKey()).append("=")
                        .append(entry.getValue()).append("&");
            }
        }
        // The builder always holds the URL plus a separator, so this removes the last '&'. If
        // every value was null it removes the separator itself, so "a" with only c=null comes back
        // as "a".
        if (get.length() > 0) {
            get.deleteCharAt(get.length() - 1);
        }
        return get.toString();
    }

    private static RequestBody buildBody(Map<String, String> params, boolean encode) {
        FormBody.Builder builder = new FormBody.Builder();
        // Null or empty params give an empty form body rather than null, so POST and PUT always
        // have a body.
        if (params == null || params.isEmpty()) return builder.build();
        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
        Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getValue() != null) {
                // add percent-encodes the name and value; addEncoded takes them as already
                // encoded.
                if (encode) {
                    builder.add(entry.getKey(), entry.getValue());
                } else {
                    builder.addEncoded(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static RequestBody buildMultiBody(Map<String, String> params,
                                              List<ModelUpload> uploads) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // This text is built only for the debug log below and does not affect the request.
        String body = "";
        if (params != null && !params.isEmpty()) {
            Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
            Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                    body += entry.getKey() + "=" + entry.getValue() + "; ";
                }
            }
        }
        if (uploads != null && !uploads.isEmpty()) {
            body += "\n";
            for (ModelUpload mu : uploads) {
                // Entries with a blank path, or a path whose file does not exist, are skipped
                // without error.
                if (StringUtil.isBlank(mu.path) || !new File(mu.path).exists()) continue;
                // Example with w=100 and h=50: picType 1 gives the part name "FILE_r100x100z50x50"
                // and picType 2 gives "FILE_r100x50". picType 0 gives "FILE", picType 3 appends
                // url, and any other value adds no part.
                if (params != null && params.containsKey("clientId")) {
                    // picType 决定文件字段名
                    switch (mu.picType) {
                        case 0:
                            addFormData(builder, null, "FILE", null, mu.path);
                            break;
                        case 1:
                            addFormData(builder, null,
                                    "FILE_r" + mu.w + "x" + mu.w + "z" + mu.h + "x" + mu.h,
                                    null, mu.path);
                            break;
                        case 2:
                            addFormData(builder, null, "FILE_r" + mu.w + "x" + mu.h,
                                    null, mu.path);
                            break;
                        case 3:
                            addFormData(builder, null, "FILE_" + mu.url, null, mu.path);
                            break;
                    }
                } else {
                    // Without clientId only entries of type 1 are sent, named by name with their
                    // contentType. Other entries are not sent but still appear in the log text.
                    if (mu.type == 1) {
                        addFormData(builder, mu.contentType,
                                mu.name, null, mu.path);
                    }
                }
                body += "file: " + mu.path + "\n";
            }
            Log.d("NetworkInfoInterceptor", "upload body: " + body);
        }
        return builder.build();
    }

    private static void addFormData(MultipartBody.Builder builder, String contentType,
                                    String name, String fileName, String path) {
        // A null contentType gives a null MediaType, and a null fileName falls back to the file's
        // own name.
        File file = new File(path);
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        RequestBody fileBody = RequestBody.create(mediaType, file);
        builder.addFormDataPart(name, fileName == null ? file.getName() : fileName, fileBody);
    }

}
