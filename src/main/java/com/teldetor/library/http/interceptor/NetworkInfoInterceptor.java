/*
 * OkHttp interceptor that builds one text block per exchange and passes it to the Logger in a
 * single call. The block holds the request line and headers, a text request body, then the status,
 * the elapsed time and a text response body. A failed exchange is logged with its exception, and
 * the exception is then rethrown, so the chain sees the same failure it would without this
 * interceptor.
 */
package com.teldetor.library.http.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 把每次请求与响应的信息（方法、地址、请求头、文本请求体、状态码、耗时、文本响应体）交给Logger输出，用于调试。
 */
public class NetworkInfoInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 输出的请求体、响应体最多字节数 */
    private static final long MAX_BODY_BYTES = 64 * 1024L;

    private final Logger mLogger;

    public NetworkInfoInterceptor(Logger logger) {
        mLogger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        sb.append(request.headers());
        RequestBody requestBody = request.body();
        // Only text-like bodies within the byte limit are copied into a buffer and printed; binary
        // uploads are skipped.
        if (requestBody != null && isText(requestBody.contentType()) && requestBody.contentLength() <= MAX_BODY_BYTES) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            sb.append(buffer.readString(charsetOf(requestBody.contentType()))).append('\n');
        }

        // The timing covers only the rest of the chain and the network, not the request logging
        // above.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            sb.append("<-- HTTP FAILED: ").append(e);
            mLogger.log(sb.toString());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        sb.append("<-- ").append(response.code()).append(' ').append(response.message())
                .append(" (").append(tookMs).append("ms)\n");
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody reads up to the limit without consuming the body, so the caller still
            // receives the full stream.
            sb.append(response.peekBody(MAX_BODY_BYTES).string());
        }
        mLogger.log(sb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        // For example, application/json; charset=utf-8 matches on json, text/plain matches on its
        // type, and image/png matches nothing.
        String subtype = type.subtype() == null ? "" : type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }

    private static Charset charsetOf(MediaType type) {
        // A content type with no charset parameter, or no content type at all, falls back to
        // UTF-8.
        Charset charset = type != null ? type.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }

    /**
     * 日志输出
     */
    public interface Logger {
        void log(String message);
    }
}
