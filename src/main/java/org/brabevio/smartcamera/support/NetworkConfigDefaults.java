/*
 * Fills blank fields of a NetworkConfig in place with fixed defaults and returns the same object.
 */
package org.brabevio.smartcamera.support;

import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.util.ConvertUtils;

public class NetworkConfigDefaults {
	
	public static NetworkConfig applyDefaults(NetworkConfig config) {
		if (!ConvertUtils.isNotBlank(config.ip)) {
			config.ip = "192.168.1.199";
		}
		if (!ConvertUtils.isNotBlank(config.mask)) {
			config.mask = "255.255.255.0";
		}
		if (!ConvertUtils.isNotBlank(config.gateway)) {
			// Uses the IP after its default is applied, so the IP step must come first. 'a.b.c.d'
			// gives 'a.b.c.1', and an IP with fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = config.ip.split("\\.");
			config.gateway = String.format("%s.%s.%s.1", 
					parts[0], parts[1], parts[2]);
		}
		if (!ConvertUtils.isNotBlank(config.dns1)) {
			config.dns1 = "114.114.114.114";
		}
		if (!ConvertUtils.isNotBlank(config.dns2)) {
			config.dns2 = "8.8.8.8";
		}
		return config;
	}

}
