/*
 * Wraps an inflated EditText layout with a clear button and a count/limit label pair, such as "3"
 * and "/20". Construction reads the XML attributes first, then inflates the views, then wires the
 * length filter, text watcher and click listener, since each step needs fields set by the one
 * before. The watcher keeps the left label in step with the trimmed text length and cuts off text
 * past the limit, while the line count decides whether the labels show and where the clear button
 * sits.
 */
package com.teldetor.businesscard.widget.validator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.mobilecardProphet.R;

/**
 * 包含有清空按钮和字节增长确认文字的在线包装组件
 */
public class LimitClearEditTextArea extends LinearLayout implements View.OnClickListener {

	/** 默认格式化显示,分子限制个数/分母限制个数 */
	private final static String DEFAULT_FORMATTER = "%s/%s";

	EditText mEditText;
	TextView mTvLimitR;
	TextView mTvLimitL;
	private String mLimitTextShow;

	/** 字节限制 */
	private int mMaxLengthNum;

	/** 正式限定提示文字颜色 上为警告提示 */
	private int mNormalLimitTextColor = Color.parseColor("#a0a0a0");
	private int mWarnLimitTextColor = Color.parseColor("#323232");

	/** 默认字体大小14px */
	private int mLimitTextSize = DensityUtil.px2sp(Mobile.DENSITY * 14.0F);

	/** 控制字符提示变化--默认显示 */
	private boolean mShowLimitText = true;

	/** 控制是否显示删除按钮 */
	private boolean mShowClear = true;

	/**
	 * One-slot array reused by setMaxLengthNum to hold the length filter.
	 */
	private InputFilter [] filters = new InputFilter[1] ;
	
	

	public LimitClearEditTextArea(Context context) {
		this(context, null);
	}

	public LimitClearEditTextArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LimitClearEditTextArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initArr(attrs);
		init(context);
		initEvent();
	}

	@RequiresApi(api = 21)
	public LimitClearEditTextArea(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initArr(attrs);
		init(context);
		initEvent();
	}

	private void initArr(AttributeSet attrs) {
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.LimitClearEditTextArea);
		// A max length of -1 means no limit.
		mShowLimitText = arr.getBoolean(R.styleable.LimitClearEditTextArea_limitClearShowLimit, true);
		mMaxLengthNum = arr.getInteger(R.styleable.LimitClearEditTextArea_limitClearMaxLength, -1);
		mLimitTextSize = arr.getInt(R.styleable.LimitClearEditTextArea_limitClearTextSize, mLimitTextSize);
		mShowClear = arr.getBoolean(R.styleable.LimitClearEditTextArea_limitClearShowClear,true) ;
		arr.recycle();
	}

	public void init(Context context) {

		// Inflated with no parent and then added, so layout_ attributes on the inflated root are
		// not applied.
		mContentView = LayoutInflater.from(context).inflate(com.teldetor.mobilecard.R.layout.limit_clear_edittext_view, null) ;
		mEditText = (EditText) mContentView.findViewById(com.teldetor.mobilecard.R.id.et_limit);
		mTvLimitR = (TextView) mContentView.findViewById(com.teldetor.mobilecard.R.id.tv_limit_r);
		mTvLimitL = (TextView) mContentView.findViewById(com.teldetor.mobilecard.R.id.tv_limit_l);
		mBtnClear = mContentView.findViewById(com.teldetor.mobilecard.R.id.btn_clear) ;
		this.addView(mContentView);

		mTvLimitR.setTextSize(mLimitTextSize);
		mTvLimitL.setTextSize(mLimitTextSize);
		
		// Reapplies the layout's own max-lines value so that label visibility and button placement
		// follow it; this replaces the limitClearShowLimit value read in initArr.
		setMaxLines(mEditText.getMaxLines()) ;
		showClear(mShowClear) ;
	}

	public void showClear(boolean show) {
		mShowClear = show ;
		if (mBtnClear != null) {
			mBtnClear.setVisibility(show ? VISIBLE : GONE) ;
		}
	}
	
	/** 设置显示的行数 */
	public void setMaxLines(int line) {
		mEditText.setMaxLines(line);
		// A single-line field hides the labels, and any other line count shows them.
		mShowLimitText = (line != 1);
		setShowLimitText(mShowLimitText);
		// The cast holds only while the clear button's parent in the inflated layout is a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnClear.getLayoutParams();
		int padding_bottom = 0 ;
		if(mShowLimitText) {
			params.addRule(RelativeLayout.BELOW, com.teldetor.mobilecard.R.id.et_limit) ;
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0) ;
		}else {
			padding_bottom = DensityUtil.dp2px(10) ;
			// 单行时清空按钮垂直居中
			params.addRule(RelativeLayout.BELOW, 0) ;
			// -1 equals RelativeLayout.TRUE and turns the rule on, while a 0 passed to addRule
			// removes a rule.
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1) ;
		}
		mBtnClear.setLayoutParams(params);
		// Only the bottom padding changes: 10dp for a single line and 0 otherwise.
		mEditText.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), mEditText.getPaddingRight(), padding_bottom);
	}

	public void setMaxLengthNum(int maxLengthNum) {
		mMaxLengthNum = maxLengthNum;
		// Zero or a negative value leaves the labels and any existing filter untouched, so no
		// limit is enforced.
		if (mMaxLengthNum <= 0) {
			return;
		}

		mTvLimitR.setText("/" + mMaxLengthNum);
		mTvLimitL.setText("0");

		// With a limit of 20 the labels read "0" and "/20", and the filter refuses input beyond 20
		// characters; setFilters replaces any filters the EditText already had.
		filters[0] = new InputFilter.LengthFilter(maxLengthNum) ;
		mEditText.setFilters(filters);

	}

	private void initEvent() {
		// Runs after init because it writes to the label views that init looks up.
		setMaxLengthNum(mMaxLengthNum);
		mEditText.addTextChangedListener(textWatcher);
		mBtnClear.setOnClickListener(this);
	}

	public void setText(String content) {
		mEditText.setText(content);
		// Moves the cursor to the end of the new text.
		mEditText.setSelection(mEditText.length());
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setShowLimitText(boolean show) {
		mShowLimitText = show;
		if (mShowLimitText) {
			mTvLimitR.setVisibility(View.VISIBLE);
			mTvLimitL.setVisibility(View.VISIBLE);
		} else {
			mTvLimitR.setVisibility(View.GONE);
			mTvLimitL.setVisibility(View.GONE);
		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// While the labels are hidden, the watcher neither counts nor truncates.
			if (!mShowLimitText) {
				return;
			}
			
			// The count uses the trimmed text, so "  ab " shows 2.
			String content = s.toString().trim() ;

			int currNum = content.length();

			// 未设置限制个数时不截取
			if (mMaxLengthNum > 0 && currNum > mMaxLengthNum) {
				// setText below re-enters this watcher; the truncated text is exactly
				// mMaxLengthNum long, so the nested call only updates the label.
				if (content.length() > 0) {
					content = content.substring(0,mMaxLengthNum) ;
					// 消除纯空格到限制个数后赋值菜称实际限制长度
					currNum = mMaxLengthNum ;
					// 超出的截取,去掉空格
					mEditText.setText(content);
					
					// 插入游标，不插入可自动插入游标到头
					mEditText.setSelection(content.length());
				}
			}

			mTvLimitL.setText(currNum + "");

		}
	};

	public EditText getEditText() {
		return mEditText;
	}

	View mContentView ;
	private View mBtnClear;

	@Override
	public void onClick(View v) {
		int vid = v.getId() ;
		// 清空文字按钮
		if (vid == com.teldetor.mobilecard.R.id.btn_clear) {
			// Clearing passes through the watcher, which resets the count label to 0 when the
			// labels are shown.
			mEditText.setText("");
		}
	}

}
