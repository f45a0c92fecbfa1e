/*
 * Get and set contract for a camera's settings, grouped into audio, name, network, overlay, RTMP,
 * RTSP, video and Wi-Fi. Each setter reports success as a boolean, and BaseCamera returns false
 * for every one of them. RTSP settings have a getter here but no setter.
 */
package org.brabevio.smartcamera;

import org.brabevio.smartcamera.config.AudioConfig;
import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.smartcamera.config.OverlayConfig;
import org.brabevio.smartcamera.config.RtmpConfig;
import org.brabevio.smartcamera.config.RtspConfig;
import org.brabevio.smartcamera.config.VideoConfig;
import org.brabevio.smartcamera.config.WiFiConfig;

public interface CameraConfiguration {
	
	public AudioConfig getAudio();
	
	public String getName();
	
	public NetworkConfig getNetwork();

	public OverlayConfig getOverlay();
	
	public RtmpConfig getRtmp();
	
	public RtspConfig getRtsp();
	
	public VideoConfig getVideo();
	
	public WiFiConfig getWiFi();
	
	public boolean setAudio(AudioConfig config);
	
	public boolean setName(String name);
	
	public boolean setNetwork(NetworkConfig config);

	public boolean setOverlay(OverlayConfig config);
	
	public boolean setRtmp(RtmpConfig config);
	
	public boolean setVideo(VideoConfig config);
	
	public boolean setWiFi(WiFiConfig config);

}
