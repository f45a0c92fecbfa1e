package org.brabevio.smartcamera.support;

import org.brabevio.util.ConvertUtils;

public class CameraUrl {
	
	private String user = "";
	private String password = "";
	private String host = "";
	private int port = 0;
	private String nameAndChannel = "";
	private String name = "";
	private String channel = "";
	
	protected CameraUrl(String user, String password, String host, int port,
			String name, String channel) {
		this.user = user;
		this.password = password;
		this.host = host;
		this.port = port;
		// Always contains a dash, so an empty channel gives 'foo-' and an empty name and channel
		// give '-'.
		this.nameAndChannel = String.format("%s-%s", name, channel);
		this.name = name;
		this.channel = channel;
	}
	
	public static String buildUrl(String host, int port, String nameAndChannel, 
			String user, String password) {
		// Splits at each dash, and only the first two pieces count, so 'foo-1-x' gives name 'foo'
		// and channel '1'.
		String[] args = nameAndChannel.split("-");
		String name = args[0].trim();
		String channel = args.length > 1 ? args[1].trim() : "";
		return buildUrlWithCredentials(host, port, name, channel, user, password);
	}
	
	public static String buildUrlWithCredentials(String host, int port,
			String name, String channel, String user, String password) {
		StringBuffer br = new StringBuffer();
		br.append("scap://");
		if (ConvertUtils.isNotBlank(user)) {
			br.append(user);
			if (ConvertUtils.isNotBlank(password)) {
				br.append(":");
				br.append(password);
			}
			br.append("@");
		}
		br.append(host);
		if (port > 0) {
			br.append(String.format(":%d/", port));
		} else if (ConvertUtils.isNotBlank(name)) {
			br.append("/");
		}
		if (ConvertUtils.isNotBlank(name)) {
			br.append(name);
			if (ConvertUtils.isNotBlank(channel)) {
				br.append("-");
				br.append(channel);
			}
		}
		return br.toString();
	}

	public static CameraUrl parse(String url) {
		if (url.startsWith("scap://")) {
			// get name and channel
			url = url.substring(7);
			String last = "";
			int p = url.lastIndexOf("/");
			if (p != -1) {
				last = url.substring(p + 1);
				url = url.substring(0, p);
			}
			String auth = "";
			p = url.indexOf("@");
			if (p != -1) {
				auth = url.substring(0, p);
				url = url.substring(p + 1);
			}
			String[] hp = auth.split(":");
			String[] iport = url.split(":");
			String[] nc = last.split("-");
			String user = hp[0].trim();
			String passwd = hp.length > 1 ? hp[1].trim() : "";
			String host = iport[0].trim();
			int port = iport.length > 1 ? ConvertUtils.toInt(iport[1].trim()) : 0;
			String name = nc[0].trim();
			String channel = nc.length > 1 ? nc[1].trim() : "";
			return new CameraUrl(user, passwd, host, port, name, channel);
		}
		return null;
	}

	public String getNameAndChannel() {
		return nameAndChannel;
	}

	public String getPassword() {
		return password;
	}

	public String getName() {
		return name;
	}

	public String getChannel() {
		return channel;
	}

	public String getUser() {
		return user;
	}

	public int getPort() {
		return port;
	}

	public String getHost() {
		return host;
	}

}
