/*
 * Carries a provider name, the argument of discovery abort and timeout callbacks.
 */
package org.brabevio.smartcamera;

public class CameraProviderSource {
	
	private String name = "";
	
	public CameraProviderSource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
