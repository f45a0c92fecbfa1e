/*
 * Share platform codes, split into two display rows by numeric range; the two helper methods test
 * which row a code falls in.
 */
package com.teldetor.support.umeng;

/**
 * 分享平台，分为两行：第一行从 BASE_1 开始，第二行从 BASE_2 开始
 */
public class SharePlatform {

    private static final int BASE_1 = 100;
    private static final int BASE_2 = 200;

    public static final int BOSS = BASE_1 + 1;

    public static final int ZM = BASE_1 + 2;

    public static final int WECHAT_CIRCLE = BASE_1 + 3;

    public static final int WECHAT = BASE_1 + 4;

    public static final int WEIBO = BASE_1 + 5;

    public static final int QQ_ZONE = BASE_1 + 6;

    public static final int QQ = BASE_1 + 7;

    public static final int SMS = BASE_1 + 8;

    //海报
    public static final int POSTER = BASE_1 + 9;

    //保存图片
    public static final int SAVE_IMG = BASE_1 + 10;

    //小程序
    public static final int WECHAT_MINI_PROGROM = BASE_1 + 11;

    public static final int COPY_LINK = BASE_2 + 1;

    public static final int BROWSER = BASE_2 + 2;

    public static final int REPORTER = BASE_2 + 3;

    /**
     * @return true:第一行
     */
    public static boolean isFirstLine(int platform) {
        // Covers 100 to 199, e.g. WECHAT (104) is true and COPY_LINK (201) is false.
        return platform >= BASE_1 && platform < BASE_2;
    }

    public static boolean isSecondLine(int platform) {
        // Has no upper bound, so REPORTER (203) is true; codes below 100 fall in neither row.
        return platform >= BASE_2;
    }

}
