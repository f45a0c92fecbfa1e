/*
 * Wraps a Qiniu UploadManager in a single shared instance that uploads one file at a time. The
 * constructor configures chunked, resumable uploads, with progress records kept in the given
 * directory. upLoad stores the caller's callback in a static field and starts a put, with this
 * object as completion, progress and cancellation handler. The SDK reads the isCancelled flag,
 * which cancellUpLoad and continueUpLoad change. Starting a new upload replaces the callback of
 * one still running.
 */
package com.teldetor.businesscard.minivideo.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;

import org.json.JSONObject;

public class QiniuUploadUtil implements UpCompletionHandler, UpCancellationSignal, UpProgressHandler {
    private static QiniuUploadUtil INSTANCE;

    private static UploadManager sUploadManager;

    private static UploadCallBack sUploadCallBack;

    private static volatile boolean isCancelled = false;

    private QiniuUploadUtil(@NonNull String saveDir) {
        //设置UploadManager
        FileRecorder recorder = null;
        try {
            // If creating the recorder throws, recorder stays null and is passed to the builder as
            // is.
            recorder = new FileRecorder(saveDir);
        } catch (Exception e) {
            //空操作
        }
        KeyGenerator keyGen = new KeyGenerator() {
            public String gen(String key, File file) {
                // Record key is key + "_._" + the reversed absolute path; for example, key "abc"
                // and "/a/b.mp4" give "abc_._4pm.b/a/".
                String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                return path;
            }
        };

        // Through this Qiniu builder, files above 512 KiB are sent in 256 KiB chunks.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)//分片上传时，chunk大小
                .putThreshhold(512 * 1024)//启用分片上传开启的门槛
                .connectTimeout(10)//链接超时，10秒
                .responseTimeout(60)//服务器响应超时，60秒
                .recorder(recorder)
                .recorder(recorder, keyGen)
                .build();

        sUploadManager = new UploadManager(config);
    }

    /**
     * saveDir only matters on the first call; later calls return the existing instance with its
     * first directory.
     */
    public static QiniuUploadUtil getInstance(@NonNull String filePath) {
        if (INSTANCE == null) {
            INSTANCE = new QiniuUploadUtil(filePath);
        }
        return INSTANCE;
    }


    public void upLoad(@NonNull String filePath, String md5, @NonNull String uptoken, @NonNull UploadCallBack uploadCallBack) {
        sUploadCallBack = uploadCallBack;
        // Clears any earlier cancel so this upload is not stopped at once.
        isCancelled = false;

        File file = new File(filePath);
        if (file.exists()) {
            // md5 is passed as the object key.
            sUploadManager.put(file, md5, uptoken, this, new UploadOptions(null, null,
                    false, this, this));
        } else {
            // A missing file is reported to Bugly and to the upload callback as a failure.
            reportError("QiniuUploadUtil.upLoad error, data is not exist");
            // Uses the same error code 14 as a failed completion.
            uploadCallBack.uploadFail(14);
        }
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        //res包含hash、key等信息，具体字段取决于上传策略的设置
        if (info.isOK()) {
            sUploadCallBack.uploadSuccess();
        } else {
            sUploadCallBack.uploadFail(14);
            Log.i("qiniu", "Upload Fail");
            if (!info.isCancelled()) {
                reportError("Upload to Qiniu error! key = [" + key + "], info = [" + info + "], response = [" + res + "]");
            }
        }
        Log.i("qiniu", key + ",\r\n info" + info + ",\r\n res" + res);
    }

    private void reportError(String info) {
        BuglyUtils.postCatchedException(new Throwable(info));
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }


    @Override
    public void progress(String key, double percent) {
        sUploadCallBack.getProgress(percent);
    }

    /**
     * 外部取消上传
     */
    public void cancellUpLoad() {
        isCancelled = true;
    }

    public void continueUpLoad() {
        // Flips the flag rather than clearing it, so calling it while not cancelled cancels the
        // upload.
        isCancelled = !isCancelled;
    }
}
