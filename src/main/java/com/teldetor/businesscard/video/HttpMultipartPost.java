/*
 * Runs one multipart POST on a background thread with a fresh OkHttpClient. doInBackground checks
 * the file, builds the form from the params plus the file part, wraps the body in CountingBody and
 * executes the call synchronously. CountingBody publishes percentages while OkHttp writes the
 * body, and AsyncTask delivers them to onProgressUpdate on the main thread. The result string, or
 * null with mError set, decides in onPostExecute between onSuccess and onFail. As with any
 * AsyncTask, an instance can be executed once.
 */
package com.teldetor.businesscard.video;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传一个文件（multipart/form-data）：表单字段为 params，文件字段名 "file"。
 * Progress goes to updateProgress as a percentage (0..100); the response body goes to onSuccess,
 * an unreadable file, a failed request or a non-2xx answer to onFail.
 */
public class HttpMultipartPost extends AsyncTask<Void, Integer, String> {

    private final Context mContext;
    private final String mFilePath;
    private final String mUrl;
    private final UploadCallBack mCallBack;
    private final Map<String, String> mParams;
    /**
     * Reason handed to onFail; set only on the paths where doInBackground returns null, and read
     * in onPostExecute after it finishes.
     */
    private String mError;

    public HttpMultipartPost(Context context, String filePath, String url, UploadCallBack callBack, Map<String, String> params) {
        mContext = context;
        mFilePath = filePath;
        mUrl = url;
        mCallBack = callBack;
        mParams = params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // A null path and a path that does not exist both end here, before any network call.
        File file = mFilePath == null ? null : new File(mFilePath);
        if (file == null || !file.exists()) {
            mError = "文件不存在";
            return null;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Entries with a null key or value are skipped instead of being passed to the
                // builder.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        // Added after the params, so the file is the last part of the body.
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Wrapping the built body means the count covers the whole multipart stream, boundaries
        // and text fields included, not only the file bytes.
        RequestBody body = new CountingBody(builder.build());
        Request request = new Request.Builder().url(mUrl).post(body).build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                // A non-2xx code such as 500 gives "上传失败(500)"; a missing body is treated the same
                // way.
                if (!response.isSuccessful() || response.body() == null) {
                    mError = "上传失败(" + response.code() + ")";
                    return null;
                }
                // string() reads the whole body into memory before the finally block closes the
                // response.
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException e) {
            // Network and I/O errors land here; a null exception message falls back to the generic
            // text.
            mError = e.getMessage() == null ? "上传失败" : e.getMessage();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mCallBack != null && values != null && values.length > 0) {
            mCallBack.updateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String json) {
        if (mCallBack == null) {
            return;
        }
        if (json != null) {
            // Progress 100 is sent only on success; a failure leaves the last published percentage
            // and goes straight to onFail.
            mCallBack.updateProgress(100);
            mCallBack.onSuccess(json);
        } else {
            mCallBack.onFail(mError);
        }
    }

    /**
     * Counts the bytes written and publishes the percentage whenever it changes.
     */
    private class CountingBody extends RequestBody {
        private final RequestBody mDelegate;
        /**
         * Starts at -1 so the first write publishes even a value of 0.
         */
        private int mLastPercent = -1;

        CountingBody(RequestBody delegate) {
            mDelegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // For a multipart body this is the sum of all parts, or -1 if any part's length is
            // unknown, which turns progress off in writeTo.
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once per writeTo; a total of 0 or less means no progress is published at all.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    if (total > 0) {
                        // 100 is reported once the server has answered.
                        int percent = (int) Math.min(99, mWritten * 100 / total);
                        if (percent != mLastPercent) {
                            mLastPercent = percent;
                            // Called on the writing thread; AsyncTask posts the value to
                            // onProgressUpdate on the main thread.
                            publishProgress(percent);
                        }
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            // All writes go through the counting sink; the flush pushes the last buffered bytes
            // through so the final chunk is counted and reaches the real sink.
            mDelegate.writeTo(buffered);
            buffered.flush();
        }
    }

    /**
     * Methods are called on the main thread, from onProgressUpdate and onPostExecute.
     */
    public interface UploadCallBack {
        void onSuccess(String json);

        void onFail(String msg);

        void updateProgress(int progress);
    }
}
