/*
 * Default Camera for providers to extend: every getter returns null and every action or setter
 * returns false, except getSource. The protected applyUrl fills source and parsedUrl from a
 * connect URL for subclasses.
 */
package org.brabevio.smartcamera.support;

import org.brabevio.smartcamera.Camera;
import org.brabevio.smartcamera.CameraSource;
import org.brabevio.smartcamera.config.AudioConfig;
import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.smartcamera.config.OverlayConfig;
import org.brabevio.smartcamera.config.RtmpConfig;
import org.brabevio.smartcamera.config.RtspConfig;
import org.brabevio.smartcamera.config.VideoConfig;
import org.brabevio.smartcamera.config.WiFiConfig;

public class BaseCamera implements Camera {
	
	protected CameraSource source = null;
	protected CameraUrl parsedUrl = null;
	
	protected boolean applyUrl(String url) {
		parsedUrl = CameraUrl.parse(url);
		if (parsedUrl != null) {
			source = new CameraSource(parsedUrl.getHost(), url);
			return true;
		}
		return false;
	}

	@Override
	public boolean disconnect() {
		return false;
	}

	@Override
	public AudioConfig getAudio() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public NetworkConfig getNetwork() {
		return null;
	}

	@Override
	public OverlayConfig getOverlay() {
		return null;
	}

	@Override
	public RtmpConfig getRtmp() {
		return null;
	}

	@Override
	public RtspConfig getRtsp() {
		return null;
	}

	@Override
	public CameraSource getSource() {
		return source;
	}

	@Override
	public VideoConfig getVideo() {
		return null;
	}

	@Override
	public WiFiConfig getWiFi() {
		return null;
	}

	@Override
	public boolean reboot() {
		return false;
	}

	@Override
	public boolean restore() {
		return false;
	}

	@Override
	public boolean setAudio(AudioConfig config) {
		return false;
	}

	@Override
	public boolean setName(String name) {
		return false;
	}

	@Override
	public boolean setNetwork(NetworkConfig config) {
		return false;
	}

	@Override
	public boolean setOverlay(OverlayConfig config) {
		return false;
	}

	@Override
	public boolean setRtmp(RtmpConfig config) {
		return false;
	}

	@Override
	public boolean setVideo(VideoConfig config) {
		return false;
	}

	@Override
	public boolean setWiFi(WiFiConfig config) {
		return false;
	}

}
