/*
 * Converts RtmpConfig to and from the camera's UDP RTMP payload, one fixed layout shared by decode
 * and encode. Only the URL, user, password and enable byte carry the caller's settings. encode
 * fills the rest with a leading 4, port 8088, the fixed default user and password, empty strings
 * and zero bytes.
 */
package org.brabevio.smartcamera.a365.protocol;

import java.util.List;

import org.brabevio.util.BinaryPacker;
import org.brabevio.util.ConvertUtils;
import org.brabevio.util.PackException;
import org.brabevio.smartcamera.config.RtmpConfig;

public class RtmpConfigCodec {
	private static final int STREAM_PORT = 8088;
	private static final String DEFAULT_USER = "admin";
	private static final String DEFAULT_PASSWORD = "123456";
	
	public static RtmpConfig decode(byte[] data) {
		try {
			List<?> unpacked = BinaryPacker.unpack("b<i49s49s129s49s49sbb129s49s49sbb", data);
			String rtmpUrl = (String) unpacked.get(4);
			String rtmpUser = (String) unpacked.get(5);
			String rtmpPassword = (String) unpacked.get(6);
			((Byte) unpacked.get(7)).byteValue();
			int enable = (Byte) unpacked.get(8);
			
			RtmpConfig cfg = new RtmpConfig();
			cfg.enabled = enable > 0 && ConvertUtils.isNotBlank(rtmpUrl) && rtmpUrl.startsWith("rtmp://");
			cfg.rtmpUrl = rtmpUrl;
			cfg.user = rtmpUser;
			cfg.password = rtmpPassword;
			
			return cfg;
		} catch (PackException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] encode(RtmpConfig cfg) {
		try {
			int enableRtmpStreaming = cfg.enabled && ConvertUtils.isNotBlank(cfg.rtmpUrl) && cfg.rtmpUrl.startsWith("rtmp://") ? 1 : 0;
			return BinaryPacker.pack("b<i49s49s129s49s49sbb129s49s49sbb", 
					(byte) 4, 
					STREAM_PORT, 
					DEFAULT_USER, 
					DEFAULT_PASSWORD, 
					enableRtmpStreaming == 1 ? cfg.rtmpUrl : "", 
					cfg.user, 
					cfg.password, 
					(byte) 0, 
					(byte) enableRtmpStreaming, 
					"", "", "", (byte) 0, (byte) 0);
		} catch (PackException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
}
