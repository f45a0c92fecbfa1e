package com.teldetor.businesscard.discovery.activity;

import android.graphics.Bitmap;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Downscales wide images to the screen width and tells ActivityDetail how tall to show them.
 */
class ActivityDetail$2 implements BitmapDisplayConfig.OnFilterBitmap {

	ActivityDetail$2(ActivityDetail activity, int screenWidth) {
		this.activity = activity;
		this.screenWidth = screenWidth;
	}

	final ActivityDetail activity;

	final int screenWidth;

	// Scales the bitmap down to the screen width and reports the height to show
	public Bitmap onFilter(Bitmap bitmap) {
		if (bitmap != null) {
			if (bitmap.getWidth() > screenWidth) {
				// Only images wider than the screen are scaled, keeping the aspect ratio:
				// 1440x2000 on a 720 screen gives ratio 2.0 and 720x1000.
				float ratio = (float) bitmap.getWidth() / this.screenWidth;
				bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth,
						(int) (bitmap.getHeight() / ratio), false);
			}
			// The reported height is capped at screenWidth, so 720x1000 reports 720 and 720x400
			// reports 400.
			if (bitmap.getHeight() < screenWidth)
				activity.mHandler.sendMessage(activity.mHandler
						.obtainMessage(0, Integer.valueOf(bitmap.getHeight())));
			else
				activity.mHandler.sendMessage(activity.mHandler
						.obtainMessage(0, Integer.valueOf(screenWidth)));
		}
		// A null bitmap is returned as is and no height message is sent.
		return bitmap;
	}
}
