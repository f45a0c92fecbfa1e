package com.teldetor.base.http.listener;

/**
 * Usage: 请求的文件传输进度监听接口。
 */

public interface OnProgressListener {
    /** @param progress    已经下载或上传字节数
     * @param total       总字节数
     * @param done        是否完成
     */
    void onProgressUpdate(long progress, long total, boolean done);
    /**
     * Reports a failed transfer together with the url it was registered for.
     */
    void onError(String url, Throwable error);
}
