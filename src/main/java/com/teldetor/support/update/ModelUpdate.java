package com.teldetor.support.update;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 版本检查的结果：服务器上的版本、是否强制更新、下载地址与更新说明
 */
public class ModelUpdate implements Serializable {

    public String version;
    public boolean isForce;
    public String downloadUrl;
    public String content;

    /**
     * 从版本检查接口的返回体读取；强制标记可为布尔值或1/0
     */
    public static ModelUpdate parse(JSONObject json) {
        ModelUpdate model = new ModelUpdate();
        model.version = json.optString("version", "");
        Object force = json.opt("isForce");
        model.isForce = force instanceof Boolean ? (Boolean) force : json.optInt("isForce", 0) == 1;
        model.downloadUrl = json.optString("downloadUrl", json.optString("url", ""));
        model.content = json.optString("content", "");
        return model;
    }
}
