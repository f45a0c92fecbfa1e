/*
 * Finds cameras on the local network by UDP broadcast and opens them through OnsenseCamera.create.
 * discover binds a broadcast socket on a fixed local port, sends the probe packet twice, then
 * starts two threads: one calls discoverTimeout after the timeout, and one receives replies and
 * passes them to discovered. discovered reports each host only once per run, building its URL from
 * the host, the reply token, the provider name and the default credentials. The socket, consumer
 * and host list are fields shared by the caller and both threads.
 */
package org.brabevio.smartcamera.onsense;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.brabevio.util.BinaryPacker;
import org.brabevio.util.PackException;
import org.brabevio.smartcamera.support.CameraUrl;
import org.brabevio.smartcamera.support.DiscoveryCallback;
import org.brabevio.smartcamera.support.DiscoveryReceiver;
import org.brabevio.smartcamera.support.DiscoveryTimeoutTask;
import org.brabevio.smartcamera.Camera;
import org.brabevio.smartcamera.CameraDiscoveryConsumer;
import org.brabevio.smartcamera.CameraProvider;
import org.brabevio.smartcamera.CameraProviderSource;
import org.brabevio.smartcamera.CameraSource;

/**
 * Onsense网络摄像机提供者
 */
public class OnsenseHProvider implements CameraProvider, DiscoveryCallback {
	private static final String BROADCAST_ADDRESS = "255.255.255.255";
	private static final int BROADCAST_PORT = 6011;
	private static final int LOCAL_PORT = 6010;
	private static final int REPLY_PORT = 35011;
	private static final long PACKET_KEY = -253838086L;

	private static final String DEFAULT_USER = "admin";
	private static final String DEFAULT_PASSWORD = "12345";
	private String deviceName = "";
	private String description = "";

	private DatagramSocket socket = null;
	private CameraDiscoveryConsumer consumer = null;
	/**
	 * Cleared at the start of each discover call, so each host is reported once per run, including
	 * the duplicate replies caused by the doubled probe.
	 */
	private List<String> discoveredHosts = new ArrayList<String>();

	public OnsenseHProvider(String name, String desc) {
		deviceName = name;
		description = desc;
	}

	@Override
	public String getName() {
		return deviceName;
	}

	@Override
	public String getDesc() {
		return description;
	}

	@Override
	public Camera connect(String url) {
		return OnsenseCamera.create(url);
	}

	@Override
	public void discover(CameraDiscoveryConsumer consumer, int timeout) {
		this.consumer = consumer;
		discoveredHosts.clear();

		// The socket is reused while it is still open. discoverTimeout closes it and sets it to
		// null, so the next call binds LOCAL_PORT again.
		if (socket == null) {
			try {
				socket = new DatagramSocket(LOCAL_PORT);
				socket.setBroadcast(true);
			} catch (SocketException e) {
				e.printStackTrace();
				// When binding fails, the consumer is told discovery was aborted and no threads
				// are started.
				if (consumer != null)
					consumer.cameraDiscoverAbort(new CameraProviderSource(
							deviceName));
				return;
			}
		}

		try {
			// Packs the key, the reply port, and the length of the eight-character string (8) with
			// the format "lii".
			byte[] bytes = BinaryPacker.pack("lii", PACKET_KEY, REPLY_PORT,
					"\0\0\0\0\0\0\0\0".getBytes().length);
			DatagramPacket packet = new DatagramPacket(bytes, bytes.length,
					InetAddress.getByName(BROADCAST_ADDRESS), BROADCAST_PORT);
			socket.send(packet);
			// Sent twice so that one lost datagram does not hide devices; discoveredHosts filters
			// out the resulting duplicate replies.
			socket.send(packet);
		} catch (PackException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 超时处理
		new Thread(new DiscoveryTimeoutTask(this, timeout)).start();
		// 接收发现的设备
		new Thread(new DiscoveryReceiver(this, socket) {
			@Override
			public boolean keepReceiving() {
				boolean go = false;
				byte[] buffer;
				DatagramPacket packet;
				try {
					buffer = new byte[1024];
					packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					List<?> r = BinaryPacker.unpack("464b<l",
							packet.getData());
					long ipbin = (Long) r.get(1);
					if (callback != null)
						callback.discovered(
								packet.getAddress().toString().replace("/", ""),
								(int) ipbin);
					go = true;
				} catch (PackException e) {
					e.printStackTrace();
					go = true;
				} catch (SocketException e) {
					go = false;
				} catch (IOException e) {
					e.printStackTrace();
				}
				return go;
			}
		}).start();
	}

	@Override
	public void discoverTimeout() {
		// Closing the socket interrupts the receiver's blocking receive with a SocketException.
		if (socket != null) {
			socket.close();
			socket = null;
		}

		if (consumer != null)
			consumer.cameraDiscoverTimeout(new CameraProviderSource(deviceName));
	}

	@Override
	public void discovered(String host, int token) {
		if (!discoveredHosts.contains(host)) {
			discoveredHosts.add(host);
			if (consumer != null) {
				String url = CameraUrl.buildUrl(host, token, deviceName,
						DEFAULT_USER, DEFAULT_PASSWORD);
				consumer.cameraDiscovered(new CameraSource(host, url));
			}
		}
	}
}
