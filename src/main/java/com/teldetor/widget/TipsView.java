/*
 * A white, vertically centered placeholder that shows an image above a text, both set from XML
 * attributes or later through setters. init reads all the attributes and recycles the array before
 * it inflates a merge layout into itself. It then fills the image and text views it finds by id;
 * the setters reuse those cached views.
 */
package com.teldetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.library.common.R;

public class TipsView extends LinearLayout {
	private ImageView mImage;
	private TextView mText;

	public TipsView(Context context) {
		this(context, null);
	}

	public TipsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TipsView);
		int imageId = array.getResourceId(R.styleable.TipsView_tipsViewImage, 0);
		int imageWidth = array.getDimensionPixelSize(R.styleable.TipsView_tipsViewImageWidth, LayoutParams.WRAP_CONTENT);
		int imageHeight = array.getDimensionPixelSize(R.styleable.TipsView_tipsViewImageHeight, LayoutParams.WRAP_CONTENT);
		// The text attribute may hold a string resource or a literal. getResourceId gives 0 for a
		// literal, and only then is the raw string read. Example: a resource reference sets
		// textRes and leaves textStr null.
		int textRes = array.getResourceId(R.styleable.TipsView_tipsViewText, 0);
		String textStr = textRes == 0 ? array.getString(R.styleable.TipsView_tipsViewText) : null;
		array.recycle();
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		View view = inflate(getContext(), R.layout.common_merge_tips, this);
		mImage = (ImageView) view.findViewById(R.id.image);
		if (imageId > 0) {
			mImage.setImageResource(imageId);
			// The XML size is applied only when an image is given and both dimensions are
			// positive; the WRAP_CONTENT default is negative, so leaving out either dimension
			// keeps the layout's own size.
			if (imageWidth > 0 && imageHeight > 0) {
				ViewGroup.LayoutParams params = mImage.getLayoutParams();
				params.width = imageWidth;
				params.height = imageHeight;
				mImage.setLayoutParams(params);
			}
		}
		mText = (TextView) view.findViewById(R.id.text);
		if (textRes > 0) {
			mText.setText(textRes);
		} else {
			mText.setText(textStr);
		}
	}

	public void setImage(@DrawableRes int imageResId) {
		// Id 0 keeps the current image.
		if (imageResId != 0) mImage.setImageResource(imageResId);
	}

	public void setImage(@DrawableRes int imageResId, int imageWidth, int imageHeight) {
		// The size is applied even when the id is 0 and the image is left unchanged.
		ViewGroup.LayoutParams params = mImage.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight;
		mImage.setLayoutParams(params);
		setImage(imageResId);
	}

	public void setText(CharSequence text) {
		mText.setText(text);
	}
}
