/*
 * Handles camera autofocus results: when focus succeeds it clears the camera's one-shot preview
 * callback, and a failed focus leaves the camera untouched.
 */
package com.teldetor.businesscard.video;

import android.hardware.Camera;

class MediaRecorderAutoFocusCallback implements Camera.AutoFocusCallback {
	
	final MediaRecorderActivity activity;

	MediaRecorderAutoFocusCallback(MediaRecorderActivity activity) {
		
		this.activity = activity;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		
		if (success) {
			
			camera.setOneShotPreviewCallback(null);
		}
	}
}
