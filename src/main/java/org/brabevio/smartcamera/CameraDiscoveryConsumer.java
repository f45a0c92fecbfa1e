/*
 * Receives discovery results: each found camera's source, plus a provider's abort or timeout
 * notice.
 */
package org.brabevio.smartcamera;

public interface CameraDiscoveryConsumer {
	
	public void cameraDiscoverAbort(CameraProviderSource source);
	
	public void cameraDiscoverTimeout(CameraProviderSource source);
	
	public void cameraDiscovered(CameraSource source);

}
