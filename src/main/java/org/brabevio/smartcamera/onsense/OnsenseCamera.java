/*
 * Controls a networked camera over two channels: configuration reads and writes use HTTP with
 * Basic authentication, while reboot and factory restore use a raw TCP text exchange. Most getters
 * send a GET to /action/get with a subject query and return what the matching XML parser makes of
 * the response. Setters serialise the config to XML, POST it to /action/set with the same query,
 * and report success only on HTTP 200. Host, port and credentials are read from the inner Device
 * view of the parsed camera URL, so a URL must be applied, as create does, before any request is
 * made.
 */
package org.brabevio.smartcamera.onsense;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.brabevio.util.ConvertUtils;
import org.brabevio.smartcamera.support.BaseCamera;
import org.brabevio.smartcamera.config.AudioConfig;
import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.smartcamera.config.OverlayConfig;
import org.brabevio.smartcamera.config.RtmpConfig;
import org.brabevio.smartcamera.config.RtspConfig;
import org.brabevio.smartcamera.config.VideoConfig;
import org.brabevio.smartcamera.config.WiFiConfig;
import org.brabevio.smartcamera.onsense.xml.AudioEncXml;
import org.brabevio.smartcamera.onsense.xml.AudioVolumeXml;
import org.brabevio.smartcamera.onsense.xml.DevParaXml;
import org.brabevio.smartcamera.onsense.xml.HttpResponse;
import org.brabevio.smartcamera.onsense.xml.NetworkXml;
import org.brabevio.smartcamera.onsense.xml.OverlayXml;
import org.brabevio.smartcamera.onsense.xml.RtmpXml;
import org.brabevio.smartcamera.onsense.xml.VideoXml;
import org.brabevio.smartcamera.onsense.xml.WifiXml;

/**
 * Camera的Onsense实现
 */
public class OnsenseCamera extends BaseCamera {
	/** HTTP访问提交对象 */
	private OkHttpClient httpClient = null;
	/** 远程设备的地址与登录信息，取自摄像机URL */
	private final Device device = new Device();

	/** HTTP GET访问远程设备 */
	private static final String VIDEO_QUERY = "subject=videoenc&stream=0";
	/**
	 * Each query string is shared by one getter and its setter, which differ only in calling
	 * /action/get or /action/set.
	 */
	private static final String AUDIO_QUERY = "subject=audioenc";
	private static final String AUDIO_VOLUME_QUERY = "subject=audiovolume";
	private static final String NETWORK_QUERY = "subject=network&adapter=0";
	private static final String OSD_QUERY = "subject=osd";
	private static final String RTMP_QUERY = "subject=rtmp";
	private static final String DEVPARA_QUERY = "subject=devpara";
	private static final String WIFI_QUERY = "subject=wifi";

	public OnsenseCamera() {
		// All three timeouts are 3 seconds, so an unreachable camera makes each HTTP call fail
		// with an IOException after about that long, which execute2 turns into code -1.
		httpClient = new OkHttpClient.Builder().connectTimeout(
				3L, TimeUnit.SECONDS)
				.readTimeout(3L, TimeUnit.SECONDS)
				.writeTimeout(3L, TimeUnit.SECONDS)
				.build();
	}

	/**
	 * Onsense摄像机对象工厂方法
	 * 
	 * @param url 摄像机URL
	 * @return 摄像机对象，URL无效时返回null
	 */
	public static OnsenseCamera create(String url) {
		// applyUrl decides whether the URL is usable; a rejected URL discards the new camera and
		// returns null, so callers must check for null.
		OnsenseCamera camera = new OnsenseCamera();
		if (camera.applyUrl(url))
			return camera;
		return null;
	}

	/**
	 * pre becomes the query after /action/set?. The header is the user and password joined by a
	 * colon and Base64-encoded: user "u" and password "p" give "u:p", sent as "Basic dTpw". Only
	 * the host is put in the URL, not the URL's port, so HTTP goes to the default port while
	 * reboot and restore use getPort().
	 */
	protected HttpResponse postSet(String pre, String xml) {
		String action = String.format("http://%s/action/set?%s",
				device.getServerAddress(), pre);

		String auth = String.format("%s:%s", device.getUser(), device.getPasswd());
		String basic = ConvertUtils.encodeBase64(auth);

		RequestBody body = RequestBody.create(MediaType
				.parse("x-www-form-urlencoded; charset=utf-8"), xml);

		Request.Builder request = new Request.Builder().url(action).post(body);
		request.header("Authorization", String.format("Basic %s", basic));
		return execute2(request.build());
	}

	/**
	 * Network failures never escape as exceptions. An HTTP reply keeps its real status code, and
	 * an IOException becomes code -1 with the exception message as the body, so callers only need
	 * to test getCode() == 200.
	 */
	protected HttpResponse execute2(Request request) {
		HttpResponse resp = new HttpResponse();
		try {
			Response response = httpClient.newCall(request).execute();
			resp.setCode(response.code());
			ResponseBody body = response.body();
			// On a non-2xx status the device's body is dropped and replaced by a fixed failure
			// message, so parsers only get the device's text for successful replies.
			resp.setBody(response.isSuccessful() ? body.string() : "请求失败！");
			// Closing the body releases the connection back to the client.
			body.close();
		} catch (IOException e) {
			resp.setCode(-1);
			resp.setBody(e.getMessage());
		}
		return resp;
	}

	protected HttpResponse fetch(String pre) {
		String action = String.format("http://%s/action/get?%s",
				device.getServerAddress(), pre);

		String auth = String.format("%s:%s", device.getUser(), device.getPasswd());
		String basic = ConvertUtils.encodeBase64(auth);

		Request.Builder request = new Request.Builder().url(action);
		request.header("Authorization", String.format("Basic %s", basic));

		return execute2(request.build());
	}

	@Override
	public AudioConfig getAudio() {
		// Audio comes from two subjects. The encoder result is the returned object, and only
		// volume is copied in from the volume query; if either parse yields null the whole result
		// is null.
		HttpResponse body = fetch(AUDIO_QUERY);
		AudioConfig config = AudioEncXml.parseResponse(body);
		if (config != null) {
			body = fetch(AUDIO_VOLUME_QUERY);
			AudioConfig config2 = AudioVolumeXml.parseResponse(body);
			if (config2 != null) {
				config.volume = config2.volume;
				return config;
			}
		}
		return null;
	}

	@Override
	public String getName() {
		HttpResponse body = fetch(DEVPARA_QUERY);
		return DevParaXml.parseResponse(body);
	}

	@Override
	public NetworkConfig getNetwork() {
		HttpResponse body = fetch(NETWORK_QUERY);
		return NetworkXml.parseResponse(body);
	}

	@Override
	public OverlayConfig getOverlay() {
		HttpResponse body = fetch(OSD_QUERY);
		return OverlayXml.parseResponse(body);
	}

	@Override
	public RtmpConfig getRtmp() {
		HttpResponse body = fetch(RTMP_QUERY);
		return RtmpXml.parseResponse(body);
	}

	@Override
	public RtspConfig getRtsp() {
		String mainstream = String
				.format("rtsp://%s:%s@%s/live/main", device.getUser(), device.getPasswd(),
						device.getServerAddress());
		String substream = String
				.format("rtsp://%s:%s@%s/live/sub", device.getUser(), device.getPasswd(),
						device.getServerAddress());

		return new RtspConfig(mainstream, substream);
	}

	@Override
	public VideoConfig getVideo() {
		HttpResponse body = fetch(VIDEO_QUERY);
		return VideoXml.parseResponse(body);
	}

	@Override
	public WiFiConfig getWiFi() {
		HttpResponse body = fetch(WIFI_QUERY);
		return WifiXml.parseResponse(body);
	}

	/**
	 * Opens a TCP connection to the URL's port with 3-second connect and read timeouts, logs in,
	 * then sends REBOOT with the userid from the login reply. Returns true only when both replies
	 * carry status 200; any I/O error is printed and yields false.
	 */
	@Override
	public boolean reboot() {
		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;
		StringBuffer buffer;
		boolean rslt = false;

		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(device.getServerAddress(),
					device.getPort()), 3000);
			socket.setSoTimeout(3000);
			in = socket.getInputStream();
			out = socket.getOutputStream();

			// 准备发送缓冲区
			buffer = new StringBuffer();

			// 登录
			buffer.append("LOGIN BVT/1.0\r\n");
			buffer.append(String.format("cseq: %d\r\n", 1));
			buffer.append(String.format("username: %s\r\n", device.getUser()));
			buffer.append(String.format("password: %s\r\n", device.getPasswd()));
			buffer.append("\r\n");
			out.write(buffer.toString().getBytes());

			// 接收响应数据
			byte[] data = new byte[64];
			// A single read of at most 64 bytes is made, so the whole login reply must arrive in
			// that read and fit in 64 bytes. Unfilled bytes stay zero and end up in the string.
			in.read(data);
			String res = new String(data);

			// 解析响应
			int rescode = 0;
			String userid = "";
			for (String line : res.split("\r\n")) {
				if (line.startsWith("BVT/1.0")) {
					// The status line is read as a fixed layout, with the code at characters 8 to
					// 10: "BVT/1.0 200 OK" yields "200".
					rescode = ConvertUtils.toInt(line.substring(8, 11).trim());
				} else if (line.startsWith("userid")) {
					// Drops the 8-character "userid: " prefix, so "userid: 42" gives "42".
					userid = line.substring(8).trim();
				} else if (line.startsWith("cseq")) {
				}
			}

			// 重启
			if (rescode == 200) {
				// Reuses the buffer; clearing it ensures that only the reboot request is written,
				// not the login text again.
				buffer.setLength(0);

				buffer.append("REBOOT BVT/1.0\r\n");
				buffer.append(String.format("userid: %s\r\n", userid));
				// cseq 2 follows the login's cseq 1 on the same connection.
				buffer.append(String.format("cseq: %d\r\n", 2));
				buffer.append("\r\n");
				out.write(buffer.toString().getBytes());

				byte[] data2 = new byte[64];
				in.read(data2);
				String res2 = new String(data2);

				int rescode2 = 0;
				for (String line : res2.split("\r\n")) {
					if (line.startsWith("BVT/1.0")) {
						rescode2 = ConvertUtils.toInt(line.substring(8, 11)
								.trim());
					} else if (line.startsWith("cseq")) {
					}
				}
				if (rescode2 == 200)
					rslt = true;
			}

			// 关闭连接
			in.close();
			out.close();
			socket.close();
			// Nulling the socket after a normal close lets finally skip a second close; if an
			// exception occurs the field stays set and finally closes it.
			socket = null;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return rslt;
	}

	@Override
	public boolean restore() {
		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;
		StringBuffer buffer;
		boolean rslt = false;

		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(device.getServerAddress(),
					device.getPort()), 3000);
			socket.setSoTimeout(3000);
			in = socket.getInputStream();
			out = socket.getOutputStream();

			// 准备发送缓冲区
			buffer = new StringBuffer();

			// 登录
			buffer.append("LOGIN BVT/1.0\r\n");
			buffer.append(String.format("cseq: %d\r\n", 1));
			buffer.append(String.format("username: %s\r\n", device.getUser()));
			buffer.append(String.format("password: %s\r\n", device.getPasswd()));
			buffer.append("\r\n");
			out.write(buffer.toString().getBytes());

			// 接收响应数据
			byte[] data = new byte[64];
			in.read(data);
			String res = new String(data);

			// 解析响应
			int rescode = 0;
			String userid = "";
			for (String line : res.split("\r\n")) {
				if (line.startsWith("BVT/1.0")) {
					rescode = ConvertUtils.toInt(line.substring(8, 11).trim());
				} else if (line.startsWith("userid")) {
					userid = line.substring(8).trim();
				} else if (line.startsWith("cseq")) {
				}
			}

			// 恢复
			if (rescode == 200) {
				buffer.setLength(0);

				// Only the command word differs from reboot's second request.
				buffer.append("RESTORE BVT/1.0\r\n");
				buffer.append(String.format("userid: %s\r\n", userid));
				buffer.append(String.format("cseq: %d\r\n", 2));
				buffer.append("\r\n");
				out.write(buffer.toString().getBytes());

				byte[] data2 = new byte[64];
				in.read(data2);
				String res2 = new String(data2);

				int rescode2 = 0;
				for (String line : res2.split("\r\n")) {
					if (line.startsWith("BVT/1.0")) {
						rescode2 = ConvertUtils.toInt(line.substring(8, 11)
								.trim());
					} else if (line.startsWith("cseq")) {
					}
				}
				if (rescode2 == 200)
					rslt = true;
			}

			// 关闭连接
			in.close();
			out.close();
			socket.close();
			socket = null;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return rslt;
	}

	@Override
	public boolean setAudio(AudioConfig config) {
		// Both posts are always sent, even if the first fails, and true needs both to return 200,
		// so the encoder part may be applied while the volume part is not.
		String body = AudioEncXml.buildXml(config);
		HttpResponse resp = postSet(AUDIO_QUERY, body);

		body = AudioVolumeXml.buildXml(config);
		HttpResponse resp2 = postSet(AUDIO_VOLUME_QUERY, body);
		if (resp.getCode() == 200 && resp2.getCode() == 200)
			return true;
		return false;
	}

	@Override
	public boolean setName(String name) {
		String body = DevParaXml.buildXml(name);
		HttpResponse resp = postSet(DEVPARA_QUERY, body);
		return resp.getCode() == 200;
	}

	@Override
	public boolean setNetwork(NetworkConfig config) {
		String body = NetworkXml.buildXml(config);
		HttpResponse resp = postSet(NETWORK_QUERY, body);
		return resp.getCode() == 200;
	}

	@Override
	public boolean setOverlay(OverlayConfig config) {
		String body = OverlayXml.buildXml(config);
		HttpResponse resp = postSet(OSD_QUERY, body);
		return resp.getCode() == 200;
	}

	@Override
	public boolean setRtmp(RtmpConfig config) {
		String body = RtmpXml.buildXml(config);
		HttpResponse resp = postSet(RTMP_QUERY, body);
		return resp.getCode() == 200;
	}

	@Override
	public boolean setVideo(VideoConfig config) {
		String body = VideoXml.buildXml(config);
		HttpResponse resp = postSet(VIDEO_QUERY, body);
		return resp.getCode() == 200;
	}

	@Override
	public boolean setWiFi(WiFiConfig config) {
		String body = WifiXml.buildXml(config);
		HttpResponse resp = postSet(WIFI_QUERY, body);
		return resp.getCode() == 200;
	}

	/** 摄像机URL中的设备地址、端口、用户名与密码 */
	private class Device {
		/**
		 * Each getter reads parsedUrl at call time, so Device reflects the URL currently applied
		 * to the camera rather than values captured when the camera was built.
		 */
		String getServerAddress() { return parsedUrl.getHost(); }
		int getPort() { return parsedUrl.getPort(); }
		String getUser() { return parsedUrl.getUser(); }
		String getPasswd() { return parsedUrl.getPassword(); }
	}
}
