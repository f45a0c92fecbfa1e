/*
 * Holds one sign-in picture. The path given at construction cannot change; the server url, the
 * size and the add-picture flag are set afterwards through setters. Width and height have setters
 * but no getters, and they start at 0.
 */
package com.teldetor.businesscard.signin.bean;

/**
 * 打卡图片：本地路径或模板预览图，上传/下发后的图片地址及宽高
 */
public class SignInPicBean {

    /** 本地路径或预览图地址 */
    private String path;

    /** 服务器上的图片地址 */
    private String url;

    private int width;

    private int height;

    /** 是否是"添加图片"占位项 */
    private boolean addPic;

    public SignInPicBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isAddPic() {
        return addPic;
    }

    public void setAddPic(boolean addPic) {
        this.addPic = addPic;
    }
}
