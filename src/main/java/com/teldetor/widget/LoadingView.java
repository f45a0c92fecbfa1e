/*
 * A full-size, vertically centered panel that switches between a loading state and a message
 * state. init inflates a merge layout into itself and caches its progress, text and image views,
 * which every show method reuses. showLoading shows the progress with the standard loading text,
 * show displays a message with an optional image, and hide makes the whole panel GONE.
 */
package com.teldetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.library.common.R;

public class LoadingView extends LinearLayout {
	private View mProgress;
	private TextView mText;
	private ImageView mImage;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// A background set from XML or a style is kept; only a missing one falls back to white.
		if (this.getBackground() == null) {
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		}
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		View view = inflate(getContext(), R.layout.common_merge_loading, this);
		mProgress = view.findViewById(R.id.progress);
		mText = (TextView) view.findViewById(R.id.text);
		mImage = (ImageView) view.findViewById(R.id.image);
	}

	public void showLoading() {
		setVisibility(VISIBLE);
		// The loading state leaves the panel unclickable, while show makes it clickable so the
		// panel itself takes taps on its area.
		setClickable(false);
		mImage.setVisibility(GONE);
		mProgress.setVisibility(VISIBLE);
		mText.setText(R.string.common_tips_loading);
		mText.setVisibility(VISIBLE);
	}

	public boolean isLoading() {
		// After show the progress is GONE, so a message panel reads as not loading, and so does a
		// hidden panel.
		return getVisibility() == VISIBLE && mProgress.getVisibility() == VISIBLE;
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void show(String text) {
		// Image id 0 means no image, so only the text appears.
		show(0, text);
	}

	public void show(int imageResId, CharSequence text) {
		setVisibility(VISIBLE);
		setClickable(true);
		mProgress.setVisibility(GONE);
		if (imageResId != 0) {
			mImage.setImageResource(imageResId);
			mImage.setVisibility(VISIBLE);
		} else {
			mImage.setVisibility(GONE);
		}
		mText.setText(text);
		mText.setVisibility(VISIBLE);
	}
}
