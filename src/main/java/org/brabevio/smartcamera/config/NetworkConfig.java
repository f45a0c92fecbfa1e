package org.brabevio.smartcamera.config;

/** 网络配置 */
public class NetworkConfig {
	/** MAC地址 */
	public String macAddr = "";
	/** 是否启用DHCP */
	public boolean dhcp = false;
	/** IP地址 */
	public String ip = "192.168.1.199";
	/** 子网掩码 */
	public String mask = "255.255.255.0";
	/** 网关 */
	public String gateway = "192.168.1.1";
	/** DNS */
	public String dns1 = "114.114.114.114";
	/** 备用DNS */
	public String dns2 = "8.8.8.8";
}
