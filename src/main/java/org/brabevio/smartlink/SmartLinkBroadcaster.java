/*
 * Packs length bytes and strings for the SSID, the password and random 'CN' padding, ending in a
 * zero byte. It prefixes the CRC32 of that message, splits the result into indexed 3-byte packets,
 * and sends them on a new thread through MulticastSender, so broadcast returns at once.
 */
package org.brabevio.smartlink;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.brabevio.util.BinaryPacker;
import org.brabevio.util.ConvertUtils;
import org.brabevio.util.PackException;

public class SmartLinkBroadcaster {
	
	public static void broadcast(String ssid, String password, int durationSeconds) {
		String magic = String.format("%sa", ssid);
		String padding = String.format("CN%s", ConvertUtils.randomString(8));
		byte[] body = null;
		try {
			byte[] message = BinaryPacker.pack("bsbsbsb",
					(byte) ssid.getBytes().length, magic, 
					(byte) password.getBytes().length, password, 
					(byte) padding.length(), padding,
					(byte) 0);
			CRC32 crc = new CRC32();
			crc.update(message);
			// If packing throws PackException, body stays null and nothing is sent.
			body = BinaryPacker.pack("<lb", crc.getValue(), message);
		} catch (PackException e) {
			e.printStackTrace();
		}
		if (body != null) {
			// split body into 3-byte packets: index followed by two body bytes in swapped order
			List<byte[]> packets = new ArrayList<byte[]>();
			int index = 0;
			int p = 0;
			// For example, a 6-byte body b0..b5 gives {0,b1,b0}, {1,b3,b2} and {2,b5,b4}; an odd
			// length adds one zero-filled packet.
			while (p < body.length - 1) {
				byte[] packet = new byte[3];
				packet[0] = (byte) index;
				packet[1] = body[p + 1];
				packet[2] = body[p];
				packets.add(packet);
				p += 2;
				index++;
			}
			if (body.length % 2 > 0) {
				byte[] packet = new byte[3];
				packet[0] = (byte) index;
				packet[1] = 0;
				packet[2] = 0;
				packets.add(packet);
			}
			// set end of transfer flag
			byte[] lastPacket = packets.get(packets.size() - 1);
			// Adds 0x40 to the index byte, so index 2 becomes 0x42.
			lastPacket[0] += 0x40;
			Thread thread = new Thread(new MulticastSender(packets, durationSeconds));
			thread.start();
		}
	}

}
