/*
 * Maps NetworkConfig to and from the camera's network payload, using the same layout string,
 * "bbi16s16s16s16s16s32s32s", in both directions. decode reads the DHCP flag and five address
 * strings; encode first applies defaults, then packs fixed values around the caller's addresses.
 */
package org.brabevio.smartcamera.a365.protocol;

import java.util.List;

import org.brabevio.util.BinaryPacker;
import org.brabevio.util.PackException;
import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.smartcamera.support.NetworkConfigDefaults;

public class NetworkConfigCodec {
	public static NetworkConfig decode(byte[] data) {
		try {
			List<?> unpacked = BinaryPacker.unpack("bbi16s16s16s16s16s32s32s", data);
			// Only the first byte and the five address strings are read; the second byte, the int
			// and the last two strings are ignored.
			int dhcp = (Byte) unpacked.get(0);
			String addr = ((String) unpacked.get(3));
			// On the wire the gateway comes before the mask: address, gateway, mask, then the two
			// DNS servers.
			String gw = ((String) unpacked.get(4));
			String mask = ((String) unpacked.get(5));
			String dns1 = ((String) unpacked.get(6));
			String dns2 = ((String) unpacked.get(7));
			
			NetworkConfig cfg = new NetworkConfig();
			// Any positive flag byte means DHCP; 0 or a negative byte means static.
			cfg.dhcp = dhcp > 0;
			cfg.ip = addr;
			cfg.mask = mask;
			cfg.gateway = gw;
			cfg.dns1 = dns1;
			cfg.dns2 = dns2;
			return cfg;
		} catch (PackException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] encode(NetworkConfig cfg) {
		try {
			// Packing works on the config returned by applyDefaults, not on the caller's object.
			cfg = NetworkConfigDefaults.applyDefaults(cfg);
			int dhcp = cfg.dhcp ? 1 : 0;
			int n = 0;
			int MTU = 1500;
			String addr = cfg.ip;
			String gw = cfg.gateway;
			String mask = cfg.mask;
			String dns1 = cfg.dns1;
			String dns2 = cfg.dns2;
			// The second byte is always 0, the int is fixed at 1500 and the two trailing strings
			// are empty.
			return BinaryPacker.pack("bbi16s16s16s16s16s32s32s", 
					(byte) dhcp, 
					(byte) n, 
					MTU, 
					addr, gw, mask, dns1, dns2, "", "");
		} catch (PackException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
}
