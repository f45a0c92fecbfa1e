/*
 * Pairs a camera name with its URL; BaseCamera takes the name from the URL's host.
 */
package org.brabevio.smartcamera;

public class CameraSource {
	
	private String name = "";
	private String url = "";
	
	public CameraSource(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}
