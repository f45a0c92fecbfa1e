/*
 * Sends small UDP datagrams whose destination multicast address carries the data: each 3-byte
 * packet becomes the last three octets of a 224.x.y.z address, and the payload is random text. It
 * cycles through the packet list in order on one port picked per run, pausing 40 ms between sends,
 * until durationSeconds have passed.
 */
package org.brabevio.smartlink;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Random;

import org.brabevio.util.ConvertUtils;

public class MulticastSender implements Runnable {
	
	private List<byte[]> packets = null;
	private int durationSeconds = 5;
	
	public MulticastSender(List<byte[]> packets, int durationSeconds) {
		this.packets = packets;
		this.durationSeconds = durationSeconds;
	}
	
	@Override
	public void run() {
		MulticastSocket socket = null;
		try {
			socket = new MulticastSocket();
			socket.setTimeToLive(30);
		} catch (IOException e) {
			e.printStackTrace();
		}
		long now = System.currentTimeMillis();
		Random rand = new Random();
		// The port lies in 30000..61999 and stays fixed for the whole run.
		int port = 30000 + rand.nextInt(32000);
		int packetIndex = 0;
		int keep = 0;
		while (true) {
			byte[] packet = packets.get(packetIndex);
			// send multicast UDP packet
			try {
				// Masking turns each signed byte into 0..255, e.g. byte -1 becomes octet 255.
				String ip = String.format("224.%d.%d.%d", packet[0] & 0xff, packet[1] & 0xff, packet[2] & 0xff);
				byte[] data = ConvertUtils.randomString(2 + rand.nextInt(12)).getBytes();
				DatagramPacket datagramPacket = new DatagramPacket(data, data.length, InetAddress.getByName(ip), port);
				socket.send(datagramPacket);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			keep++;
			// every 8 packets also send to 224.127.255.255
			if (keep >= 8) {
				keep = 0;
				try {
					String ip = String.format("224.%d.%d.%d", 127, 255, 255);
					byte[] data = ConvertUtils.randomString(2 + rand.nextInt(12)).getBytes();
					DatagramPacket datagramPacket = new DatagramPacket(data, data.length, InetAddress.getByName(ip), port);
					socket.send(datagramPacket);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			packetIndex++;
			if (packetIndex >= packets.size()) {
				packetIndex = 0;
			}
			// Counts whole elapsed seconds. The first packet is sent before any check, and with
			// durationSeconds set to 5 the loop ends once 6 full seconds have passed.
			long diff = (System.currentTimeMillis() - now) / 1000;
			if (diff > durationSeconds) {
				break;
			}
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		socket.close();
	}

}
