package com.teldetor.support.umeng;

/**
 * 平台回调监听
 */
public interface OnShareListener {

    /**
     * 分享回调
     *
     * @param platform 分享平台，参考 {@link SharePlatform}
     * @param result   分享成功或失败，参考 {@link ShareResult}
     */
    void onResponse(int platform, int result);

}
