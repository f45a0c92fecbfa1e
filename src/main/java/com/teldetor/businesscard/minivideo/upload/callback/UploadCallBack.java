/*
 * Reports an upload's progress, error details as JSON, cancellation and completion, each tied to
 * the upload's key.
 */
package com.teldetor.businesscard.minivideo.upload.callback;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UploadCallBack {

    void onProgress(String key, double percent);

    void onError(String key, JSONObject errorInfo);

    void onCancled(String key, boolean isCancellationRequested);

    void onComplete(String key, ResponseInfo responseInfo);
}
