/*
 * Compound layout that inflates a merged layout and shows a current number, a total, and an upload
 * count with a progress bar. Every constructor runs initViews, which looks up the four child views
 * once, so the setters can be called right after construction. setUploadEnabled shows or hides the
 * upload text and bar together, and setProgress writes the same value to both. The current value
 * is also kept in a field so callers can read it back.
 */
package com.teldetor.businesscard.live.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.mobilecard.R;

public class DocIndicator extends RelativeLayout {

    ProgressBar mPbUploadProgress;
    TextView mTvUploaded;
    TextView mTvCurrent;
    TextView mTvTotal;
    /**
     * Holds the last value passed to setCurrent; it starts at 0 and is not checked against the
     * total.
     */
    private int mCurrentIndex;
    boolean mUploadEnabled = true;

    public DocIndicator(Context context) {
        super(context);
        initViews();
    }

    public DocIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DocIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DocIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.merge_doc_indicator, this);
        mPbUploadProgress = (ProgressBar) findViewById(R.id.pb_upload_progress);
        mTvUploaded = (TextView) findViewById(R.id.tv_uploaded);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
    }

    public boolean isUploadEnabled() {
        return mUploadEnabled;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        mUploadEnabled = uploadEnabled;
        if (mUploadEnabled) {
            ViewUtil.show(mTvUploaded, mPbUploadProgress);
        } else {
            ViewUtil.hide(mTvUploaded, mPbUploadProgress);
        }
    }

    public void setTotal(int total) {
        mTvTotal.setText(String.valueOf(total));
    }

    public void setCurrent(int current) {
        mCurrentIndex = current;
        mTvCurrent.setText(String.valueOf(current));
    }

    public void setProgressMax(int max) {
        mPbUploadProgress.setMax(max);
    }

    /**
     * The text shows the raw progress value, not a percentage, so it is in the same units as the
     * maximum given to setProgressMax.
     */
    public void setProgress(int progress) {
        mTvUploaded.setText(String.valueOf(progress));
        mPbUploadProgress.setProgress(progress);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
