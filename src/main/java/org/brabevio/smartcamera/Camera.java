/*
 * A connected camera: configuration access plus disconnect, source lookup, reboot and restore.
 */
package org.brabevio.smartcamera;

public interface Camera extends CameraConfiguration {
	
	public boolean disconnect();
	
	public CameraSource getSource();
	
	public boolean reboot();
	
	public boolean restore();

}
