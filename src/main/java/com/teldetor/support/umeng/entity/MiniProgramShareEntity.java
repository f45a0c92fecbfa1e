package com.teldetor.support.umeng.entity;

/**
 * 小程序分享信息：小程序的appId与页面路径
 */
public class MiniProgramShareEntity {

    private String appId;
    private String path;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
