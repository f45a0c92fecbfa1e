package com.teldetor.base.http.interceptor;

import com.teldetor.base.http.listener.OnProgressListener;
import com.teldetor.base.http.utils.ProgressManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports download progress: when a listener is registered in ProgressManager under the request
 * url, the response body tells it how many bytes were read, and any read error.
 */
public class DownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String url = chain.request().url().toString();
        OnProgressListener listener = ProgressManager.getInstance().get(url);
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(url, response.body(), listener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final String mUrl;
        private final ResponseBody mBody;
        private final OnProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(String url, ResponseBody body, OnProgressListener listener) {
            mUrl = url;
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                mSource = Okio.buffer(progressSource(mBody.source()));
            }
            return mSource;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                long mRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count;
                    try {
                        count = super.read(sink, byteCount);
                    } catch (IOException e) {
                        mListener.onError(mUrl, e);
                        throw e;
                    }
                    boolean done = count == -1;
                    if (!done) {
                        mRead += count;
                    }
                    mListener.onProgressUpdate(mRead, contentLength(), done);
                    return count;
                }
            };
        }
    }
}
