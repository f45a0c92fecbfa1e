package com.teldetor.support.umeng;

/**
 * 分享结果
 */
public class ShareResult {

    //分享成功
    public static final int SUCCESS = 1;
    //分享失败
    public static final int ERROR = 2;

}
