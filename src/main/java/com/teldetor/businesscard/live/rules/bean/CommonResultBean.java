/*
 * Holds the outcome of a rule request: a numeric code, a message and an untyped payload. Code and
 * msg are set only through the two-argument constructor, while the payload and showMsg have
 * setters and can change afterwards.
 */
package com.teldetor.businesscard.live.rules.bean;

/**
 * 规则请求的结果：返回码、消息和附带数据
 */
public class CommonResultBean {

    private int code;
    private String msg;
    private Object t;
    //非 0 返回码时是否提示消息
    private boolean showMsg;

    public CommonResultBean() {
    }

    public CommonResultBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getT() {
        return t;
    }

    public void setT(Object t) {
        this.t = t;
    }

    public boolean isShowMsg() {
        return showMsg;
    }

    public void setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
    }
}
