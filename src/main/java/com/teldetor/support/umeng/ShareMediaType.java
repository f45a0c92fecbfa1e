package com.teldetor.support.umeng;

/**
 * 分享类型
 */
public class ShareMediaType {

    /**
     * 链接
     */
    public static final int LINK = 1;

    /**
     * 图片
     */
    public static final int IMG = 2;

    /**
     * 音频
     */
    public static final int AUDIO = 3;

    /**
     * 视频
     */
    public static final int VIDEO = 4;

}
