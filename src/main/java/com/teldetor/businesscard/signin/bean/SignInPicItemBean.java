/*
 * Holds one poster category: a title, an icon url and a checked flag, plus the category's list of
 * pictures and its list of texts. Each field stays unset (null lists, false for checked) until its
 * setter runs, so callers of getPicUrls or getContents must handle null.
 */
package com.teldetor.businesscard.signin.bean;

import java.util.List;

/**
 * 打卡海报分类：标题、图标，其下的模板预览图和可选文字
 */
public class SignInPicItemBean {

    private String picTitle;

    private String picUrl;

    private boolean checked;

    private List<SignInPicBean> picUrls;

    private List<String> contents;

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<SignInPicBean> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<SignInPicBean> picUrls) {
        this.picUrls = picUrls;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }
}
