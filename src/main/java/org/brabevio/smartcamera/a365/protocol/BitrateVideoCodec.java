/*
 * Converts the camera's bitrate payload to and from VideoConfig using the "bbbbl" layout: four
 * bytes, then the bitrate. decode reads the rate-control mode from the second byte and the frame
 * rate from the fourth; encode also writes a zero first byte and an option byte of 1.
 */
package org.brabevio.smartcamera.a365.protocol;

import java.util.List;

import org.brabevio.util.BinaryPacker;
import org.brabevio.util.PackException;
import org.brabevio.smartcamera.config.VideoConfig;

public class BitrateVideoCodec {
	public static VideoConfig decode(byte[] data) {
		try {
			List<?> unpacked = BinaryPacker.unpack("bbbbl", data);
			int brctrlMode = (Byte) unpacked.get(1);
			int framerate = (Byte) unpacked.get(3);
			long bitrate = (Long) unpacked.get(4);
			
			VideoConfig cfg = new VideoConfig();
			cfg.enabled = true;
			// Wire mode 0 becomes brctrl 1, mode 1 becomes brctrl 2, any other mode 0.
			cfg.brctrl = brctrlMode == 0 ? 1 : (brctrlMode == 1 ? 2 : 0);
			cfg.bitrate = bitrate;
			cfg.framerate = framerate;
			
			return cfg;
		} catch (PackException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] encode(VideoConfig cfg) {
		try {
			// Only brctrl 2 is sent as mode 1; brctrl 1 and 0 both go out as mode 0, so a config
			// with brctrl 0 reads back as 1.
			int brctrlMode = cfg.brctrl == 2 ? 1 : 0;
			int brctrlOption = 1;
			int framerate = cfg.framerate;
			return BinaryPacker.pack("bbbbl", (byte) 0, (byte) brctrlMode, 
					(byte) brctrlOption, (byte) framerate, cfg.bitrate);
		} catch (PackException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
}
