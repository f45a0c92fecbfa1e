/*
 * Carries the four strings one upload needs: local file path, directory for resume records, object
 * key and upload token. Setters store values as given, with no checks, and getters return them.
 */
package com.teldetor.businesscard.minivideo.upload.up;

/**
 * 一次七牛上传的参数：本地文件、断点记录目录、key 和上传凭证。
 */
public class UploadParams {

    private String filePath;
    private String recordPath;
    private String key;
    private String token;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
