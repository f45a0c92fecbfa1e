/*
 * Names the third-party platforms that SnsPostListener reports, and maps SharePlatform codes onto
 * them.
 */
package com.teldetor.support.umeng;

/**
 * 第三方分享平台，用于分享完成回调（{@link ShareNewUIUtil.SnsPostListener}）
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE,
    SMS,
    TENCENT;

    /**
     * @return 平台对应的SHARE_MEDIA，站内平台等没有对应项时为null
     */
    public static SHARE_MEDIA fromPlatform(int platform) {
        // The mini program code also gives WEIXIN. No code maps to TENCENT here. In-app codes such
        // as BOSS or COPY_LINK fall to default and give null.
        switch (platform) {
            case SharePlatform.WECHAT:
            case SharePlatform.WECHAT_MINI_PROGROM:
                return WEIXIN;
            case SharePlatform.WECHAT_CIRCLE:
                return WEIXIN_CIRCLE;
            case SharePlatform.WEIBO:
                return SINA;
            case SharePlatform.QQ:
                return QQ;
            case SharePlatform.QQ_ZONE:
                return QZONE;
            case SharePlatform.SMS:
                return SMS;
            default:
                return null;
        }
    }
}
