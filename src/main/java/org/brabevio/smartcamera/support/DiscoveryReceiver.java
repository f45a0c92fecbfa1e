/*
 * Runnable holding a discovery callback and a datagram socket for subclasses; run loops while
 * keepReceiving returns true, which in this class it never does, so run returns at once.
 */
package org.brabevio.smartcamera.support;

import java.net.DatagramSocket;

public class DiscoveryReceiver implements Runnable {
	
	protected DiscoveryCallback callback = null;
	protected DatagramSocket socket = null;
	
	public DiscoveryReceiver(DiscoveryCallback callback, DatagramSocket socket) {
		this.callback = callback;
		this.socket = socket;
	}
	
	public boolean keepReceiving() {
		return false;
	}
	
	@Override
	public void run() {
		while (keepReceiving()) {
			
		}
	}

}
