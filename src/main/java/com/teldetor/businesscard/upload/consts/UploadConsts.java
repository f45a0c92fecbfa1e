/*
 * Integer codes for upload media type, transfer state and the result of reporting a finished
 * upload, each group paired with a source-only marker annotation.
 */
package com.teldetor.businesscard.upload.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Upload states run 10 to 16 and download states 20 to 25, so the two ranges never overlap;
 * UploadDaoImpl selects 10 up to but not including 16 as unfinished uploads. Type values 0 to 4
 * and finish-back codes 1 to 4 share numbers, so a value has meaning only within its own group.
 */
public class UploadConsts {

    // 未定义
    public static final int NONE = 0;
    // 图片
    public static final int IMAGE = 1;
    // 音频
    public static final int AUDIO = 2;
    // 视屏
    public static final int VIDEO = 3;
    // 杂项
    public static final int MISC = 4;

    /**
     * SOURCE retention means this marker is gone after compilation, so it records intent without
     * any runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * 上传就绪
     */
    public static final int UPLOAD_READY = 10;

    /**
     * 上传中
     */
    public static final int UPLOADING = UPLOAD_READY + 1;

    /**
     * 上传暂停
     */
    public static final int UPLOAD_PAUSE = UPLOAD_READY + 2;

    /**
     * 上传等待
     */
    public static final int UPLOAD_WAIT = UPLOAD_READY + 3;

    /**
     * 上传失败
     */
    public static final int UPLOAD_FAILED = UPLOAD_READY + 4;

    /**
     * 上传文件不存在
     */
    public static final int UPLOAD_NOT_EXISTED = UPLOAD_READY + 5;

    /**
     * 上传完成
     */
    public static final int UPLOAD_COMPLETE = UPLOAD_READY + 6;

    /**
     * 下载就绪
     */
    public static final int DOWNLOAD_READY = 20;

    /**
     * 下载中
     */
    public static final int DOWNLOADING = DOWNLOAD_READY + 1;

    /**
     * 下载暂停
     */
    public static final int DOWNLOAD_PAUSE = DOWNLOAD_READY + 2;

    /**
     * 下载等待
     */
    public static final int DOWNLOAD_WAIT = DOWNLOAD_READY + 3;

    /**
     * 下载失败
     */
    public static final int DOWNLOAD_FAILED = DOWNLOAD_READY + 4;

    /**
     * 下载完成
     */
    public static final int DOWNLOAD_COMPLETE = DOWNLOAD_READY + 5;

    /**
     * Same source-only marker, for ints taken from the upload and download state ranges.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * 更新成功
     */
    public static final int FINISH_BACK_SUCCEED = 1;

    /**
     * 更新失败
     */
    public static final int FINISH_BACK_FAILED = 2;

    /**
     * 更新的资源实体不存在
     */
    public static final int FINISH_BACK_NOT_EXISTED = 3;

    /**
     * 更新的资源实体没有对应的地址列表
     */
    public static final int FINISH_BACK_URLS_FAILED = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FinishBackCode {}
}
