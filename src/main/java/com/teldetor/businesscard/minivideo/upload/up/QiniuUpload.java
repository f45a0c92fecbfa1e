/*
 * Wraps one Qiniu upload of a single file. The constructor builds an UploadManager with chunked,
 * resumable settings, upload() checks the file and hands it to the manager, and the completion
 * handler posts RESULTUPLOAD on RxBus for UploadService to publish. Progress, completion, error
 * and cancel notices go to the UploadCallBack that UploadService holds for the key, which is
 * looked up again on each upload() call. Pausing works through the isUploadCancle flag, which the
 * SDK polls through the cancellation signal in options; clearing the flag and calling upload()
 * again continues from the progress the file recorder saved.
 */
package com.teldetor.businesscard.minivideo.upload.up;

import android.support.annotation.NonNull;
import android.util.Log;

import com.teldetor.base.net.NetworkUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.upload.callback.UploadCallBack;
import com.teldetor.businesscard.minivideo.utils.DnsUtil;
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

public class QiniuUpload {
    public static final String RESULTUPLOAD = "resultUpload";
    private static final String TAG = "QiniuUpload";
    protected UploadParams uploadParams;
    private UploadService uploadService;
    private UploadCallBack uploadCallBack;
    private boolean isUploadCancle;
    private String mRecordFilePath;


    ResultListener resultListener;

    public QiniuUpload(UploadService uploadService, UploadParams uploadParams) {
        this.uploadService = uploadService;
        this.uploadParams = uploadParams;
        // With null params the constructor stops here and no UploadManager is built.
        if (uploadParams == null) {
            return;
        }

        // If the record directory cannot be used, the exception is swallowed and recorder stays
        // null.
        FileRecorder recorder = null;
        try {
            recorder = new FileRecorder(uploadParams.getRecordPath());
        } catch (Exception e) {
        }
        KeyGenerator keyGen = new KeyGenerator() {
            public String gen(String key, File file) {
                // The record key joins the upload key and the reversed absolute path, so the same
                // key with a different file gets its own record; key "abc" with "/sd/v.mp4" gives
                // "abc_._4pm.v/ds/".
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };

        // Files above 512 KiB go up in 256 KiB chunks whose progress the recorder saves for
        // resuming; the timeouts are in seconds.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .recorder(recorder)
                .recorder(recorder, keyGen)
                .build();

        uploadManager = new UploadManager(config);
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so this null is set
     * first and then replaced by the constructor.
     */
    private UploadManager uploadManager = null;

    public void upload() {
        uploadCallBack = null;
        // Looked up on every call, so a callback registered after construction, or replaced while
        // paused, is used from the next upload() on.
        uploadCallBack = UploadService.getUploadStatusDelegate(uploadParams.getKey());

        if (!new File(uploadParams.getFilePath()).exists()) {
            // A missing file ends the attempt with only this UI event; neither the handler nor the
            // callback is called.
            RxBus.getDefault().post(new Event("update_ui_not_exsits", uploadParams.getKey()));
            return;
        }
        upLoad(uploadParams.getFilePath(), uploadParams.getKey(), uploadParams.getToken());
    }

    /**
     * Built once per instance and reused on every retry; the progress handler reads uploadCallBack
     * at call time and the cancellation signal reads the current flag.
     */
    UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
        public void progress(String key, double percent) {
            if (uploadCallBack != null) {
                uploadCallBack.onProgress(key, percent);
            }
        }
    }, new UpCancellationSignal() {
        public boolean isCancelled() {
            return isUploadCancle;
        }
    });

    /**
     * The RESULTUPLOAD event that makes UploadService publish is posted on every success. The
     * callback calls and failure reporting only run when a callback was registered for the key
     * at the time upload() last ran.
     */
    UpCompletionHandler handler = new UpCompletionHandler() {
        public void complete(final String key, final ResponseInfo info, final JSONObject res) {
            if (uploadCallBack != null || info.isOK()) {
                if (info.isOK()) {
                    if (uploadCallBack != null) {
                        uploadCallBack.onComplete(key, info);
                    }

                    Event event = new Event(RESULTUPLOAD);
                    event.put("key", key);
                    event.put("url", key);
                    RxBus.getDefault().post(event);

                } else {
                    uploadCallBack.onError(key, res);
                    // A cancel from pause() also arrives here as a failure; it reaches onError but
                    // is not sent to Bugly.
                    if (!info.isCancelled()) {
                        // The failure report is sent only after the DNS lookup answers, carrying
                        // the user id, device IP and DNS, the lookup result, the key and both
                        // responses.
                        DnsUtil dnsUtil = new DnsUtil();
                        dnsUtil.setCallBack(new DnsUtil.CallBack() {
                            @Override
                            public void resultInfo(String resultInfo) {
                                try {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("QiniuUpload七牛上传失败:");
                                    sb.append("\nuserId=" + UserUtil.getId());
                                    sb.append("\nip=" + NetworkUtil.getIPAddress(App.app));
                                    sb.append("\ndns=" + NetworkUtil.getDns(App.app));
                                    sb.append("\n外网信息:=" + resultInfo);
                                    sb.append("\nkey=" + key);
                                    sb.append("\nreponse=" + ((res == null) ? "null" : res.toString()));
                                    sb.append("\nresponseInfo=" + info);

                                    BuglyUtils.postCatchedException(new Throwable(sb.toString()));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        dnsUtil.getIpDnsInfo();
                    }

                }

            }
        }
    };


    private void upLoad(@NonNull String file, String key, @NonNull String token) {
        Log.e(TAG, "upLoad: " + key);
        if (new File(file).exists()) {
            // Returns at once; the result arrives through handler, while progress and cancellation
            // go through options.
            uploadManager.put(file, key, token, handler, options);
        }
    }


    public void setUploadCancle(boolean uploadCancle) {
        this.isUploadCancle = uploadCancle;
        if (uploadCallBack != null) {
            // The callback hears both a pause (true) and a restart (false).
            uploadCallBack.onCancled(uploadParams.getKey(), uploadCancle);
        }
    }


    public interface ResultListener {
        void onResult(boolean success, String key);
    }
}
