/*
 * A camera family plugin that connects by URL and runs discovery within a timeout.
 */
package org.brabevio.smartcamera;

public interface CameraProvider {
	
	public Camera connect(String url);
	
	public void discover(CameraDiscoveryConsumer consumer, int timeout);
	
	public String getDesc();
	
	public String getName();

}
