package com.teldetor.support.umeng;

/**
 * 平台点击监听
 */
public interface OnPlatformClickListener {

    /**
     * @param platform 分享平台，参考 {@link SharePlatform}
     * @return If the listener callback intercepts the default handling, return true, else return false
     */
    boolean onClick(int platform);

}
