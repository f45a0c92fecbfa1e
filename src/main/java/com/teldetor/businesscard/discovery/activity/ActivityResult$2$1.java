/*
 * Delayed check from the scroll listener that resumes image loading only if the list is idle
 * (state 0).
 */
package com.teldetor.businesscard.discovery.activity;

class ActivityResult$2$1 implements Runnable {
	ActivityResult$2$1(ActivityResult$2 listener) {
		this.listener = listener;
	}

	final ActivityResult$2 listener;

	public void run() {
		if (listener.activity.scroll == 0)
			listener.activity.mAdp.isStopLoadImg(false);
	}
}
