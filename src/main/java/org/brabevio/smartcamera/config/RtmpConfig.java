package org.brabevio.smartcamera.config;

/** RTMP配置 */
public class RtmpConfig {
    /** 是否启用 */
    public boolean enabled = false;
    /** 推流地址 */
    public String rtmpUrl = "";
    /** 用户名 */
    public String user = "";
    /** 密码 */
    public String password = "";

    public RtmpConfig() {

    }

    /**
     * RTMP设置
     *
     * @param enabled 是否启用
     * @param url     推流地址
     */
    public RtmpConfig(boolean enabled, String url) {
        this.enabled = enabled;
        rtmpUrl = url;
    }
}
