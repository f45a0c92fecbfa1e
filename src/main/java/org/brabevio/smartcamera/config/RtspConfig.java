package org.brabevio.smartcamera.config;

/** RTSP流地址 */
public class RtspConfig {
    /** 主码流 */
    public String mainUrl = "";
    /** 子码流 */
    public String subUrl = "";

    /**
     * RTSP流地址设置
     *
     * @param mainUrl 主码流
     * @param subUrl  子码流
     */
    public RtspConfig(String mainUrl, String subUrl) {
        this.mainUrl = mainUrl;
        this.subUrl = subUrl;
    }
}
