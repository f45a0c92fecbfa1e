/*
 * Converts the camera's stream-info payload ("bbbbiiii") to and from the codec and resolution of a
 * VideoConfig; encode writes zeros in the other fields and decode ignores them.
 */
package org.brabevio.smartcamera.a365.protocol;

import java.util.List;

import org.brabevio.util.BinaryPacker;
import org.brabevio.util.PackException;
import org.brabevio.smartcamera.config.VideoConfig;

public class ResolutionVideoCodec {
	public static VideoConfig decode(byte[] data) {
		try {
			List<?> unpacked = BinaryPacker.unpack("bbbbiiii", data);
			int reso = (Byte) unpacked.get(2);
			int codec = (Byte) unpacked.get(1);

			VideoConfig cfg = new VideoConfig();
			cfg.enabled = true;
			// Wire codec 0 becomes 264; any other value becomes 0.
			cfg.codec = codec == 0 ? 264 : 0;
			// Wire value 1 gives 1080 and 2 gives 720; any other value gives 0.
			cfg.reso = reso == 1 ? 1080 : (reso == 2 ? 720 : 0);
			
			return cfg;
		} catch (PackException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] encode(VideoConfig cfg) {
		try {
			int codec = 0;
			// Only 1080 maps to 1; every other resolution, including 720 and 0, is sent as 2. The
			// codec byte is always 0, so cfg.codec is not read.
			int reso = cfg.reso == 1080 ? 1 : 2;
			return BinaryPacker.pack("bbbbiiii", (byte) 0, (byte) 0, (byte) reso, 
					(byte) codec, 0, 0, 0, 0);
		} catch (PackException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
}
