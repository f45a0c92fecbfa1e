/*
 * Downloads a URL into a file through one shared OkHttp client and reports progress, success or
 * failure to a listener. get() creates the single instance lazily. download() enqueues an
 * asynchronous call, so the listener methods run on OkHttp's background callback thread. In
 * onResponse the body is streamed in 2 KB chunks into saveDir/name, and the directory is created
 * first when it is absent.
 */
package com.teldetor.businesscard.minivideo.make.utils;

import android.util.Log;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * The instance is created on the first call and the same one is returned afterwards, so all
     * downloads share one client and its connection pool.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }


    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的SDCard目录
     * @param name     保存的文件名
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final String name, final OnDownloadListener listener) {
        // Request.Builder.url throws for a null or malformed URL before any call is enqueued, so
        // that error reaches the caller and not the listener.
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellations arrive here. The listener learns
                // only that the download failed, not why.
                Log.d(TAG, "onFailure() called with: call = [" + call + "], e = [" + e + "]");
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is reported as a failure without creating the file, and the
                    // stream opened above is still closed in finally.
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // contentLength() is -1 when the server sends no length, and no percentage
                    // is reported then.
                    long total = response.body().contentLength();
                    File file = new File(savePath, name);
                    // A file with the same name is truncated and overwritten from the start.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The percentage is computed in float. With total = 10,000 bytes,
                            // after the first 2,048 bytes progress is (int) 20.48 = 20. The same
                            // value can be reported for several chunks in a row.
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // Any error while reading or writing lands here, including one midway through
                    // the body. A partly written file is left on disk.
                    listener.onDownloadFailed();
                } finally {
                    // Each stream closes in its own try, so a failure closing one still lets the
                    // other close; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 判断下载目录是否存在，不存在则创建
     *
     * @return 目录的绝对路径
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // exists() is also true for a plain file of that name, and then no directory is made.
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }

    /**
     * 从下载连接中解析出文件名
     */
    @NonNull
    private String getNameFromUrl(String url) {
        // Returns the text after the last slash. A URL with no slash yields the whole string, and
        // one ending in a slash yields an empty name.
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * All three methods are called from the download's background thread, not the thread that
     * called download().
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
