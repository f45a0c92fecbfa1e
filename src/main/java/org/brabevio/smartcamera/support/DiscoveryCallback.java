/*
 * Receives a found device's IP and port, or notice that discovery timed out.
 */
package org.brabevio.smartcamera.support;

public interface DiscoveryCallback {
	
	public void discoverTimeout();
	
	public void discovered(String ip, int port);

}
