/*
 * A full-size vertical panel that switches between three states: a progress indicator with a
 * loading text, a message alone, and a TipsView with an image and text. init inflates
 * merge_loading_view into itself and finds the three views by id. Each show method makes the panel
 * visible and sets the visibility of all three views, so calls can come in any order, and hide
 * removes the panel.
 */
package com.teldetor.businesscard.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.mobilecardProphet.R;

public class LoadingView extends LinearLayout {

	private View mProgress;
	
	private TextView mText;
	
	private TipsView mTips;
	
	private int mTextColor;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
			// A color of 0 means the attribute was absent, and the default colors from the layout
			// are kept.
			mTextColor = TypedArrayUtil.getColor(getContext(), a, R.styleable.LoadingView_loadingViewTextColor);
			a.recycle();
		}
		// A white background is set only when none came from XML or a style.
		if (getBackground() == null) {
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		}
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		View v = inflate(getContext(), R.layout.merge_loading_view, this);
		mProgress = v.findViewById(R.id.progress);
		mText = (TextView) v.findViewById(R.id.text);
		mTips = (TipsView) v.findViewById(R.id.tips);
		if (mTextColor != 0) {
			mText.setTextColor(mTextColor);
			mTips.setTextColor(mTextColor);
		}
	}

	/**
	 * The panel is made non-clickable while loading, while the message and tips states set it
	 * clickable.
	 */
	public void showLoading() {
		setVisibility(VISIBLE);
		setClickable(false);
		mTips.setVisibility(GONE);
		
		mProgress.setVisibility(VISIBLE);
		mText.setText(R.string.common_loading_msg);
		mText.setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void show(String msg) {
		setVisibility(VISIBLE);
		setClickable(true);
		mTips.setVisibility(GONE);
		
		mProgress.setVisibility(GONE);
		mText.setText(msg);
		mText.setVisibility(VISIBLE);
	}

	public void showLoadFailed() {
		show("请求服务器失败，请稍候重试..");
	}
	
	public void showLoadError() {
		show(Constant.NETWORK_ERROR_MSG);
	}

	/**
	 * img goes straight to TipsView.setImage; the plain text and the progress indicator are
	 * hidden.
	 */
	public void show(int img, CharSequence msg) {
		setVisibility(VISIBLE);
		setClickable(true);
		mTips.setVisibility(VISIBLE);
		
		mTips.setImage(img);
		mTips.setText(msg);
		mText.setVisibility(GONE);
		mProgress.setVisibility(GONE);
	}
	
}
