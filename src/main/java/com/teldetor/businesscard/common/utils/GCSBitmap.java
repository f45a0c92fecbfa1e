/*
 * Image display helpers for GYImageView. Each display overload may resize the view's layout params
 * before passing the URL to setImage. Sizes come from fixed screen-width buckets, from an explicit
 * width and height, or from BitmapUrls size types. The integer constants select the sizing case in
 * display(view, url, type), and only BOSS_GROUP changes the size there.
 */
package com.teldetor.businesscard.common.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.util.image.ImageSize;
import com.teldetor.businesscard.widget.GYImageView;

public class GCSBitmap {
	public static final int BOSS_GROUP = 1;
	public static final int MYBOSS = 2;
	public static final int HandInfo = 3;
	public static final int PERSONHEADER = 4;
	public static final int GROUPHEADER = 5;
	public static final int ACTIVITY = 6;
	public static final int PROJECT = 7;
	public static final int COMPANY = 8;
	public static final int ENERGY = 9;
	public OnGCSCompleteListener onCompleteListener;

	public void pauseWork(boolean pauseWork) {

	}

	public void display(GYImageView mImage_head, String url) {
			mImage_head.setImage(url);
	}

	public void display(GYImageView mImage_icon, String url, int type) {
		switch (type) {
		case BOSS_GROUP:
			// Screen widths below 540 get a 110-pixel square, widths from 540 through 1079 get
			// 160, and wider screens get 258.
			if (Mobile.SCREEN_WIDTH < 540) {
				setImageViewSize(mImage_icon, 110, 110);
			} else if (Mobile.SCREEN_WIDTH < 1080 && Mobile.SCREEN_WIDTH >= 540) {
				setImageViewSize(mImage_icon, 160, 160);
			} else {
				setImageViewSize(mImage_icon, 258, 258);
			}
			break;
		case HandInfo:
			break;

		default:
			break;
		}
		mImage_icon.setImage(url);
	}

	public void display(GYImageView imageView, String url, int width, int height) {
		// Only URLs starting with "http" resize the view; others load at the view's current size.
		if (url.startsWith("http")) {
			setImageViewSize(imageView, width, height);
		}
			imageView.setImage(url);
	}

	public static void setImageViewSize(final ImageView imageView, int width, int height) {
		ViewGroup.LayoutParams vl = imageView.getLayoutParams();
		// A view without layout params gets new ones, so sizing also works before the view has
		// any.
		if (vl == null) {
			vl = new ViewGroup.LayoutParams(width, height);
		}
		vl.height = height;
		vl.width = width;
		imageView.setLayoutParams(vl);
	}

	public static void setImageViewSize(final ImageView imageView, int type) {
		ImageSize imageSize = BitmapUrls.getImageSize(type);
		ViewGroup.LayoutParams vl = imageView.getLayoutParams();
		if (vl == null) {
			vl = new ViewGroup.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
		}
		vl.height = imageSize.getHeight();
		vl.width = imageSize.getWidth();
		imageView.setLayoutParams(vl);
	}

	public static void setImage(GYImageView imageView, String url, int type) {
		setImageViewSize(imageView, type);
		// Sizes the view from the type through BitmapUrls, then loads the URL after
		// BitmapUrls.addSuffix has processed it.
		imageView.setImage(BitmapUrls.addSuffix(url, 12));
	}

	public void display(GYImageView view, String url, int width, int height, int defaultface) {
		// The placeholder is set before the load starts, so it shows while the request is pending.
		view.getHierarchy().setPlaceholderImage(defaultface);
		display(view, url, width, height);
	}

	public void setOnCompleteListener(OnGCSCompleteListener listener) {
		onCompleteListener = listener;
	}

	public interface OnGCSCompleteListener {
		void onComplete(Bitmap bitmap, View view, String url);

		void onDowning(String url, int progress, int max);
	}
}
