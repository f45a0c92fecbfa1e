package com.teldetor.businesscard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecardProphet.R;

public class LabelTextView extends AppCompatTextView {
	
	private int mFormaterId;
	
	private String mFormater, mPrefix, mSuffix;

	public LabelTextView(Context context) {
		this(context, null);
	}
	
	public LabelTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.label_text_view);
		// labelTextFormatter is read both as a resource id and as a raw string; in setText a resource id
		// takes precedence.
		mFormaterId = ta.getResourceId(R.styleable.label_text_view_labelTextFormatter, 0);
		mFormater = ta.getString(R.styleable.label_text_view_labelTextFormatter);
		mPrefix = ta.getString(R.styleable.label_text_view_labelTextPrefix);
		mSuffix = ta.getString(R.styleable.label_text_view_labelTextSuffix);
		ta.recycle();
	}

	/**
	 * Formatting precedence is resource formatter, then formatter string, then prefix and suffix.
	 * Null text is passed on unchanged. While the superclass constructor runs, these fields are
	 * still unset, so text applied there is shown as given.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text != null) {
			if (mFormaterId > 0) {
				text = getResources().getString(mFormaterId, text);
			} else if (StringUtil.isNotBlank(mFormater)) {
				text = String.format(mFormater, text);
			} else {
				if (StringUtil.isNotEmpty(mPrefix)) {
					text = mPrefix + text;
				}
				if (StringUtil.isNotEmpty(mSuffix)) {
					text = text + mSuffix;
				}
			}
		}
		super.setText(text, type);
	}

	/**
	 * @param prefix the prefix to set
	 */
	public void setPrefix(String prefix) {
		mPrefix = prefix;
	}

	/**
	 * @param suffix the suffix to set
	 */
	public void setSuffix(String suffix) {
		mSuffix = suffix;
	}

	/**
	 * @param formater the formater to set
	 */
	public void setFormater(String formater) {
		mFormater = formater;
	}

	/**
	 * @param formaterId the formaterId to set
	 */
	public void setFormaterId(int formaterId) {
		mFormaterId = formaterId;
	}
	
}
