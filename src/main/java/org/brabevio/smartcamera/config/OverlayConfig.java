package org.brabevio.smartcamera.config;

/** 叠加配置 */
public class OverlayConfig {
    /** 是否显示时间 */
    public boolean time = true;
    /** 是否显示名称 */
    public boolean name = false;
}
