/*
 * Shows text clipped to MAX_LINES with a bottom bar that expands it to full length and collapses
 * it again. setContentText resets to the collapsed state and posts a line count check that decides
 * whether the bar is shown at all. Taps on the bar call toggle() only when that check found enough
 * lines, and mIsOpen tracks which of the two bar labels is visible.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class ShowMoreTextViewLayout extends LinearLayout {

    public static final int MAX_LINES = 4;

    private TextView mTvContent;
    private RelativeLayout mLayoutBottom;

    private DrawableTextView mShowMore, mShowClose;

    private boolean mIsOpen;
    private boolean mShowBottom;

    public ShowMoreTextViewLayout(Context context) {
        this(context, null);
    }

    public ShowMoreTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowMoreTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShowMoreTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_show_more_tv, this);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mLayoutBottom = (RelativeLayout) findViewById(R.id.layout_close_show);
        mShowMore = (DrawableTextView) findViewById(R.id.dtv_show_more);
        mShowClose = (DrawableTextView) findViewById(R.id.dtv_close);

        // Collapsed text ends with an ellipsis at the cut.
        mTvContent.setEllipsize(TextUtils.TruncateAt.END);
        mLayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mShowBottom stays false until the check posted by setContentText has run, so
                // earlier taps do nothing.
                if (mShowBottom) {
                    toggle();
                }
            }
        });
    }

    private void toggle() {
        if (mIsOpen) {
            mShowMore.setVisibility(View.VISIBLE);
            mShowClose.setVisibility(View.GONE);
            mTvContent.setMaxLines(MAX_LINES);
        } else {
            mShowMore.setVisibility(View.GONE);
            mShowClose.setVisibility(View.VISIBLE);
            mTvContent.setMaxLines(Integer.MAX_VALUE);
        }
        // Flipped after the views are updated, so the branch above reads the state from before the
        // tap.
        mIsOpen = !mIsOpen;
    }

    public void setContentText(String text) {
        // Null or empty text is ignored, keeping the previous text and state.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mTvContent.setText(text);
        mTvContent.setMaxLines(MAX_LINES);
        mIsOpen = false;
        mShowMore.setVisibility(View.VISIBLE);
        mShowClose.setVisibility(View.GONE);
        // Posted because getLineCount is only meaningful once the TextView has been laid out.
        // Example: text that fills 4 or more lines shows the bar, while 3 lines hides it.
        mTvContent.post(new Runnable() {
            @Override
            public void run() {
                mShowBottom = mTvContent.getLineCount() >= MAX_LINES;
                setOpenBottom(mShowBottom);
            }
        });
    }

    public void setOpenBottom(boolean show) {
        if (show) {
            mLayoutBottom.setVisibility(VISIBLE);
        } else {
            mLayoutBottom.setVisibility(GONE);
        }
    }

}
