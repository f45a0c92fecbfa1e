/*
 * Sleeps the given seconds, then calls the callback's discoverTimeout; an interrupt ends the wait
 * early but still fires the callback.
 */
package org.brabevio.smartcamera.support;

public class DiscoveryTimeoutTask implements Runnable {
	
	private DiscoveryCallback callback = null;
	private int timeoutSeconds = 5;
	
	public DiscoveryTimeoutTask(DiscoveryCallback callback, int timeoutSeconds) {
		this.callback = callback;
		this.timeoutSeconds = timeoutSeconds;
	}

	@Override
	public void run() {
		try {
			// A negative timeout makes sleep throw IllegalArgumentException, so no callback is
			// made.
			Thread.sleep(timeoutSeconds * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		callback.discoverTimeout();
	}

}
