/*
 * Finds A365 cameras on the local network and opens connections to them. discover broadcasts a
 * one-byte probe twice on port 20120, then starts a timeout thread and a receiver thread that
 * share one broadcast socket. Each reply's sender address goes to discovered, which reports hosts
 * not yet seen to the consumer with a URL built from the provider name and the fixed role and PIN.
 * discoverTimeout closes the socket, which ends receiving, and tells the consumer the search is
 * over. connect delegates to A365Camera.openCamera.
 */
package org.brabevio.smartcamera.a365;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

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
 * A365摄像头提供商的具体实现。
 * 
 * @see A365Camera
 *
 */
public class A365Provider implements CameraProvider, DiscoveryCallback {
	
	private static final int DISCOVERY_PORT = 20120;
	private static final String DEFAULT_ROLE = "super";
	private static final String DEFAULT_PIN = "999999";
	private static final String BROADCAST_ADDRESS = "255.255.255.255";
	private String name = "";
	private String desc = "";
	private CameraDiscoveryConsumer discoveryConsumer = null;
	private DatagramSocket socket = null;
	/**
	 * Hosts already reported in the current search; cleared at the start of each discover.
	 */
	private List<String> discoveredHosts = new ArrayList<String>();
	
	public A365Provider(String initialName, String initialDesc) {
		this.name = initialName;
		this.desc = initialDesc;
	}

	@Override
	public Camera connect(String url) {
		return A365Camera.openCamera(url);
	}

	@Override
	public void discover(CameraDiscoveryConsumer consumer, int timeout) {
		this.discoveryConsumer = consumer;
		this.discoveredHosts.clear();
		// The socket is reused if an earlier search left it open; if creating it fails the
		// consumer gets an abort and no threads start.
		if (socket == null) {
			try {
				socket = new DatagramSocket();
				socket.setBroadcast(true);
			} catch (SocketException e) {
				e.printStackTrace();
				if (consumer != null) {
					consumer.cameraDiscoverAbort(new CameraProviderSource(name));
				}
				return;
			}
		}
		// 发送两次UDP广播包。
		try {
			byte[] buf = new byte[1];
			buf[0] = 0;
			DatagramPacket packet = new DatagramPacket(buf, buf.length, InetAddress.getByName(BROADCAST_ADDRESS), DISCOVERY_PORT);
			// Send failures are only logged; both threads still start and the search runs to its
			// timeout.
			socket.send(packet);
			socket.send(packet);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Thread(new DiscoveryTimeoutTask(this, timeout)).start();
		new Thread(new DiscoveryReceiver(this, socket){
			@Override
			public boolean keepReceiving() {
				try {
					byte[] buf = new byte[1024];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					socket.receive(packet);
					if (callback != null) {
						// InetAddress.toString puts a '/' before the literal address; removing it
						// leaves the address string used as the host. The port passed on is always
						// A365Camera.STREAM_PORT, not the reply's source port.
						callback.discovered(packet.getAddress().toString().replace("/", ""), A365Camera.STREAM_PORT);
					}
					return true;
				} catch (SocketException e) {
					// 套接字已关闭，停止接收
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached when the socket is closed or another I/O error occurs; each received
				// datagram returns true instead.
				return false;
			}
			
		}).start();
	}

	@Override
	public void discoverTimeout() {
		// Closing the socket makes a receive blocked in the receiver thread throw SocketException;
		// clearing the field lets the next discover create a fresh socket.
		if (socket != null) {
			socket.close();
			socket = null;
		}
		if (discoveryConsumer != null) {
			discoveryConsumer.cameraDiscoverTimeout(new CameraProviderSource(name));
		}
	}

	@Override
	public void discovered(String host, int port) {
		// A camera answering both probes is reported once.
		if (!discoveredHosts.contains(host)) {
			discoveredHosts.add(host);
			if (discoveryConsumer != null) {
				discoveryConsumer.cameraDiscovered(new CameraSource(host, 
						CameraUrl.buildUrl(host, 
								port, 
								name, 
								A365Provider.DEFAULT_ROLE, 
								A365Provider.DEFAULT_PIN)));
			}
		}
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public String getName() {
		return name;
	}

}
