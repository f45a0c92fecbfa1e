package com.teldetor.businesscard.discovery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalBitmap;

class ActivityDetail$3 implements FinalBitmap.OnCompleteListener {

	ActivityDetail$3(ActivityDetail activity) {
		this.activity = activity;
	}

	final ActivityDetail activity;

	/**
	 * Hides the loading indicator once the image load completes.
	 */
	public void onComplete(Bitmap bitmap, View imageView, String url) {
		activity.mFlImageContainer.findViewById(R.id.ll_image_loading)
				.setVisibility(View.GONE);
	}

	/**
	 * Download progress is not shown.
	 */
	public void onDowning(String url, int curr, int count) {
	}
}
