package org.brabevio.smartcamera.config;

/** Wi-Fi配置 */
public class WiFiConfig {
	/** 是否启用 */
	public boolean enabled = false;
	/** SSID */
	public String ssid = "";
	/** 密码 */
	public String password = "";
}
