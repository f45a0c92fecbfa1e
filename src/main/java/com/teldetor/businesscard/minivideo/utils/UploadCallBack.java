/*
 * Receives the outcome and progress of an upload started by QiniuUploadUtil.upLoad.
 */
package com.teldetor.businesscard.minivideo.utils;

public interface UploadCallBack {
    void uploadFail(int error);

    void uploadSuccess();

    void getProgress(double percent);
}
