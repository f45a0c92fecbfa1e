/*
 * Drives an A365 camera over two channels: a TCP connection for framed commands and a UDP socket
 * for RTMP settings. applyUrl opens both sockets, logs in and stores the session id from the
 * reply. Every later TCP exchange is one sendCommand followed by one receiveResponse, and each
 * packet carries that session id and a rising sequence number. Getters and setters convert config
 * objects to and from wire payloads through the protocol codecs and treat a device status of 0 as
 * success. All calls need a successful applyUrl first, and each exchange reads the next reply off
 * the shared stream, so exchanges are expected one at a time.
 */
package org.brabevio.smartcamera.a365;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.brabevio.util.BinaryPacker;
import org.brabevio.util.PackException;
import org.brabevio.smartcamera.support.BaseCamera;
import org.brabevio.smartcamera.a365.protocol.BitrateVideoCodec;
import org.brabevio.smartcamera.a365.protocol.NetworkConfigCodec;
import org.brabevio.smartcamera.a365.protocol.ResolutionVideoCodec;
import org.brabevio.smartcamera.a365.protocol.RtmpConfigCodec;
import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.smartcamera.config.RtmpConfig;
import org.brabevio.smartcamera.config.RtspConfig;
import org.brabevio.smartcamera.config.VideoConfig;

/**
 * A365摄像头的具体实现类。
 * 
 * @see A365Provider
 *
 */
public class A365Camera extends BaseCamera {
	/**
	 * Port reported by the provider for discovered cameras; the TCP connection itself uses the
	 * port in the URL.
	 */
	static final int STREAM_PORT = 8088;
	/**
	 * Port for the RTMP get and set datagrams; the provider broadcasts discovery probes to the
	 * same number.
	 */
	static final int UDP_PORT = 20120;
	/**
	 * Written as the first header field of every TCP command.
	 */
	static final int PACKET_MAGIC = 0x9104;
	/**
	 * Command numbers come in request and reply pairs: each exchange sends one and passes the
	 * other to receiveResponse, which hands back an empty array for a reply with any other number.
	 */
	static final int LOGIN_CMD = 1001;
	
	// TCP
	static final int GET_SESSION_CMD = 1002;
	static final int GET_VIDEO_STREAM_INFO_CMD = 5014;
	static final int REQ_VIDEO_BITRATE_CMD = 5009;
	static final int GET_VIDEO_BITRATE_CMD = 5010;
	static final int SET_VIDEO_BITRATE_CMD = 5011;
	static final int SET_VIDEO_BITRATE_RESULT_CMD = 5012;
	static final int REQ_VIDEO_STREAM_INFO_CMD = 5013;
	static final int SET_VIDEO_STREAM_INFO_CMD = 5015;
	static final int SET_VIDEO_STREAM_INFO_RESULT_CMD = 5016;
	static final int GET_NETWORK_CMD = 6301;
	static final int SET_NETWORK_CMD = 5155;
	static final int GET_NETWORK_RESULT_CMD = 6302;
	static final int SET_NETWORK_RESULT_CMD = 5156;
	static final int REBOOT_CMD = 5205;
	static final int REBOOT_RESULT_CMD = 5206;
	static final int RESTORE_CMD = 5269;
	static final int RESTORE_RESULT_CMD = 5270;

	/**
	 * Created in applyUrl with a 3000 ms receive timeout and used only for the RTMP exchanges.
	 */
	private DatagramSocket udpSocket = null;
	private java.net.Socket socket = null;
	private InputStream input = null;
	private OutputStream output = null;
	/**
	 * Taken from the second field of the session reply; stays empty until login succeeds.
	 */
	private String deviceName = "";
	/**
	 * Zero while logging in, then the id from the session reply; sendCommand puts it in every
	 * header.
	 */
	private int sessionId = 0;
	/**
	 * Incremented after each sendCommand, so the login packet carries 0 and each later command the
	 * next number.
	 */
	private int sequence = 0;
	
    /**
     * 根据给定URL打开一个摄像头。如果打开失败，返回null。
     * 
     * @param url 摄像头的URL
     */
	public static A365Camera openCamera(String url) {
		// Each URL gets a fresh instance; applyUrl does all connecting and logging in, so null
		// means the socket, login or session step failed.
		A365Camera camera = new A365Camera();
		if (camera.applyUrl(url)) {
			return camera;
		} else {
			return null;
		}
	}
	
	/**
	 * The header is eight big-endian 16-bit fields: magic, command, session id, sequence, payload
	 * length and three zeros, 16 bytes in all. data must not be null; pass an empty array when
	 * there is no payload. Returns false if packing or writing fails.
	 */
	@SuppressWarnings("unused")
	protected boolean sendCommand(int command, byte[] data) {
		try {
			byte[] headData = BinaryPacker.pack(">iiiiiiii", PACKET_MAGIC,
					command,
					sessionId,
					sequence++,
					data.length,
					0, 0, 0);
			output.write(headData);
			output.write(data);
			return true;
		} catch (PackException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
    /**
     * Parses the URL through the base class, connects TCP to its host and port, and logs in;
     * returns true only after the session reply has been unpacked.
     */
    @Override
	protected boolean applyUrl(String url) {
		if (super.applyUrl(url)) {
			try {
    			udpSocket = new DatagramSocket();
				// The 3000 ms limits on connect, TCP reads and UDP receives make an unresponsive
				// device fail a call instead of blocking it.
				udpSocket.setSoTimeout(3000);
				socket = new java.net.Socket();
				socket.connect(new InetSocketAddress(parsedUrl.getHost(), parsedUrl.getPort()), 3000);
				socket.setSoTimeout(3000);
				input = socket.getInputStream();
				output = socket.getOutputStream();
				
				// send login command
				byte[] data = BinaryPacker.pack(">l12sl8s", 0x8888L, parsedUrl.getUser(), 0x5400L, parsedUrl.getPassword());
				// Sent before sessionId is known, so the header carries session id 0; the URL's
				// user and password fill the string fields of the '>l12sl8s' layout.
				sendCommand(LOGIN_CMD, data);
				
				// receive session
				byte[] rlt = receiveResponse(GET_SESSION_CMD);
				// Only the device name (second field) and session id (third field) are kept from
				// the reply.
				List<?> unpacked = BinaryPacker.unpack(">l32sllll", rlt);
				deviceName = (String) unpacked.get(1);
				sessionId = ((Long) unpacked.get(2)).intValue();
				
				return true;
			} catch (PackException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after any caught failure: both sockets are closed before false is returned,
			// and the streams belong to the TCP socket.
			if (udpSocket != null) {
				udpSocket.close();
			}
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	protected boolean sendUdp(byte[] data) {
		try {
			DatagramPacket packet = new DatagramPacket(data, 
					data.length, 
					InetAddress.getByName(parsedUrl.getHost()),
					UDP_PORT);
			udpSocket.send(packet);
			return true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads one framed reply: a 16-byte header, whose second field is the command and fifth the
	 * payload length, then the payload.
	 */
	protected byte[] receiveResponse(int desiredCommand) {
		try {
			byte[] packetHead = new byte[16];
			input.read(packetHead);
			List<?> head = BinaryPacker.unpack(">iiiiiiii", packetHead);
			int rspCommand = (Integer) head.get(1);
			int length = (Integer) head.get(4);
			if (length < 0) {
				return null;
			}
			// The payload arrives in pieces of at most 1024 bytes until length bytes are in or the
			// stream ends; e.g. length 2500 reads 1024, 1024 and 452. A length of 0 skips the loop
			// and yields an empty array.
			ByteArrayOutputStream binContent = new ByteArrayOutputStream(Math.min(length, 1024));
			byte[] chunk = new byte[Math.min(length, 1024)];
			while (binContent.size() < length) {
				int n = input.read(chunk, 0, Math.min(chunk.length, length - binContent.size()));
				if (n < 0) {
					break;
				}
				binContent.write(chunk, 0, n);
			}
			// The payload is consumed before the command is checked, so an unexpected reply still
			// leaves the stream at the next header.
			if (rspCommand != desiredCommand) {
				return new byte[0];
			}
			
			return binContent.toByteArray();
		} catch (PackException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the whole buffer of the given size: a shorter datagram leaves the trailing bytes
	 * zero, and a longer one is cut to length. A timeout or other I/O error gives null.
	 */
	protected byte[] receiveUdp(int length) {
		try {
			byte[] buf = new byte[length];
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			udpSocket.receive(packet);
			return packet.getData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public boolean disconnect() {
		// Streams are closed before their socket; an IOException stops the sequence and returns
		// false.
		try {
			input.close();
			output.close();
			socket.close();
			udpSocket.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String getName() {
		return deviceName;
	}

	@Override
	public NetworkConfig getNetwork() {
		sendCommand(GET_NETWORK_CMD, new byte[0]);
		byte[] data = receiveResponse(GET_NETWORK_RESULT_CMD);
		return NetworkConfigCodec.decode(data);
	}

	@Override
	public RtmpConfig getRtmp() {
		// issue to receive
		sendUdp(new byte[] {2});
		// A one-byte request of 2 asks for the RTMP settings; the reply fills a 559-byte buffer
		// and is decoded unless the receive failed.
		byte[] data = receiveUdp(559);
		return data == null ? null : RtmpConfigCodec.decode(data);
	}

	@Override
	public RtspConfig getRtsp() {
		// Built from the URL host alone without contacting the device: the same path ending in
		// stream 1 and stream 2.
		return new RtspConfig(String.format("rtsp://%s/onvif/live/1", parsedUrl.getHost()), 
				String.format("rtsp://%s/onvif/live/2", parsedUrl.getHost()));
	}

	@Override
	public VideoConfig getVideo() {
		// The stream-info reply supplies codec and resolution; the bitrate request is only sent if
		// that decode succeeds.
		sendCommand(REQ_VIDEO_STREAM_INFO_CMD, new byte[] {0,0,0,0});
		byte[] rltStreamInfo = receiveResponse(GET_VIDEO_STREAM_INFO_CMD);
		VideoConfig cfg = ResolutionVideoCodec.decode(rltStreamInfo);
		if (cfg != null) {
			sendCommand(REQ_VIDEO_BITRATE_CMD, new byte[] {0,0,0,0});
			byte[] rltBitrate = receiveResponse(GET_VIDEO_BITRATE_CMD);
			VideoConfig o = BitrateVideoCodec.decode(rltBitrate);
			if (o != null) {
				// The bitrate result is returned with codec and resolution copied in; a null from
				// either decode gives null.
				o.codec = cfg.codec;
				o.reso = cfg.reso;
				return o;
			}
		}
		return null;
	}

	@Override
	public boolean reboot() {
		sendCommand(REBOOT_CMD, new byte[0]);
		byte[] rlt = receiveResponse(REBOOT_RESULT_CMD);
		try {
			List<?> unpacked = BinaryPacker.unpack("l", rlt);
			// The reply's single status value must be 0; any other value returns false.
			return ((Long) unpacked.get(0)).longValue() == 0;
		} catch (PackException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean restore() {
		sendCommand(RESTORE_CMD, new byte[0]);
		byte[] rlt = receiveResponse(RESTORE_RESULT_CMD);
		try {
			List<?> unpacked = BinaryPacker.unpack("l", rlt);
			long result = (Long) unpacked.get(0);
			// A status of 0 triggers a UDP push of a newly constructed RtmpConfig, and both steps
			// must succeed for true.
			RtmpConfig rtmp = new RtmpConfig();
			return result == 0 && setRtmp(rtmp);
		} catch (PackException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean setName(String name) {
		// Renaming is not offered for this camera; the call always returns false.
		return false;
	}

	@Override
	public boolean setNetwork(NetworkConfig cfg) {
		byte[] data = NetworkConfigCodec.encode(cfg);
		sendCommand(SET_NETWORK_CMD, data);
		byte[] rlt = receiveResponse(SET_NETWORK_RESULT_CMD);
		try {
			List<?> unpacked = BinaryPacker.unpack("l", rlt);
			long result = (Long) unpacked.get(0);
			return result == 0;
		} catch (PackException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean setRtmp(RtmpConfig cfg) {
		// Success is a one-byte reply equal to 0x05; a timeout gives null and false.
		sendUdp(RtmpConfigCodec.encode(cfg));
		byte[] rlt = receiveUdp(1);
		return rlt != null && rlt[0] == 0x05;
	}

	@Override
	public boolean setVideo(VideoConfig cfg) {
		// Both requests are sent and both replies read before either status is checked, so the
		// bitrate is sent even if the resolution change failed; true needs both statuses to be 0.
		sendCommand(SET_VIDEO_STREAM_INFO_CMD, ResolutionVideoCodec.encode(cfg));
		byte[] rlt1 = receiveResponse(SET_VIDEO_STREAM_INFO_RESULT_CMD);
		sendCommand(SET_VIDEO_BITRATE_CMD, BitrateVideoCodec.encode(cfg));
		byte[] rlt2 = receiveResponse(SET_VIDEO_BITRATE_RESULT_CMD);
		try {
			List<?> unpacked1 = BinaryPacker.unpack("l", rlt1);
			List<?> unpacked2 = BinaryPacker.unpack("l", rlt2);
			long result1 = (Long) unpacked1.get(0);
			long result2 = (Long) unpacked2.get(0);
			return result1 == 0 && result2 == 0;
		} catch (PackException e) {
			e.printStackTrace();
		}
		return false;
	}

}
