/*
 * Abstract base for a page panel that is inflated from a layout resource into itself. The panel
 * hosts an optional overlay with id R.id.warn that switches between a loading state and a
 * tap-to-refresh message. Subclasses get lifecycle hooks with empty defaults, findViewById
 * shortcuts, a lazily created ProgressDialog and toast helpers. onGetIn and onGetOut track isShow.
 * Only the (Activity, int) constructor sets mCxt, format, mWarnView and mHandler; the other
 * constructors leave them null.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class PageItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Refresh taps on the warn overlay are ignored while this is true; nothing in this class sets
     * it.
     */
    protected boolean isLoading = false;

    protected View mWarnView;

    protected SimpleDateFormat format;


    public boolean isShow = false;
    public boolean isFinished = false;
    /**
     * Created on first use and reused afterwards, so it keeps the message it was created with.
     */
    ProgressDialog pd;

    public ImageView mImageAD;
    public Activity mCxt;
    public Handler mHandler;

    protected PageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected PageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected PageItem(Context context) {
        super(context);
    }

    public PageItem(Activity mCxt, int id) {
        super(mCxt);
        this.mCxt = mCxt;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Attaches the layout into this view, so the findViewById calls that follow can see its
        // children.
        inflate(mCxt, id, this);
        mWarnView = findViewById(R.id.warn);
        if (mWarnView != null)
            mWarnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 正在加载时点击不会刷新
                    if (!isLoading) {
                        onClicknRefresh();
                    }
                }
            });
        mHandler = new Handler();
        // Returns true so that touches on the page itself are consumed and do not fall through to
        // views beneath it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller.
     */
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T $(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**
     * Every id must exist in this view; a missing id makes findViewById return null and the call
     * throws.
     */
    protected void $c(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    protected void $c(View v, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            v.findViewById(ids[i]).setOnClickListener(this);
        }
    }

    /**
     * Registers this page as the click listener and returns the typed view; the id must exist.
     */
    protected <T extends View> T $r(int id) {
        View v = findViewById(id);
        v.setOnClickListener(this);
        return (T) v;
    }

    protected <T extends View> T $r(View v, int id) {
        View view = v.findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    @Override
    public void onClick(View v) {
    }

    public abstract void clear();

    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isShowTitle() {
        return true;
    }


    public void onReStart() {
    }

    public void onStop() {
    }

    /**
     * By default this only switches the overlay to its loading state; subclasses extend it to
     * reload data.
     */
    public void onClicknRefresh() {
        showLoading();
    }

    public void onClicknRefresh(int flag) {
    }

    /**
     * Brings the overlay to the front, stops any running animation on it, hides the text and shows
     * the image and progress views.
     */
    public void showLoading() {
        if (mWarnView != null) {
            mWarnView.clearAnimation();
            mWarnView.bringToFront();
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.GONE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingDone() {
        if (mWarnView != null)
            mWarnView.setVisibility(View.GONE);
    }

    /**
     * Switches the overlay to the retry state: text visible with the default message, and image
     * and progress hidden.
     */
    public void showWarn() {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.VISIBLE);
            ((TextView) mWarnView.findViewById(R.id.mTxt)).setText("点击刷新");
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.GONE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty msg falls back to the default retry text.
     */
    public void showWarn(String msg) {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.GONE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
            ((TextView) mWarnView.findViewById(R.id.mTxt)).setText(TextUtils.isEmpty(msg) ? "点击刷新" : msg);
        }
    }

    public void showWaitDialog() {
        // Skips the dialog while the activity is finishing.
        if (mCxt.isFinishing()) {
            return;
        }
        // A reused dialog keeps its original message, so a later showWaitDialog(msg) does not
        // change the text.
        if (pd != null) {
            pd.show();
        } else {
            pd = new ProgressDialog(mCxt);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("请稍候...");
            pd.show();
        }
    }

    /**
     * Unlike the no-argument version, this does not check whether the activity is finishing.
     */
    public void showWaitDialog(String msg) {
        if (pd != null) {
            pd.show();
        } else {
            pd = new ProgressDialog(mCxt);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(msg);
            pd.show();
        }
    }

    public void disWaitDialog() {
        if (pd != null)
            pd.dismiss();
    }

    protected void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }

    protected void showToast(int msg) {
        ToastUtil.showMessage(msg);
    }

    /**
     * Called when the page becomes visible; onGetOut clears the flag again.
     */
    public void onGetIn() {
        isShow = true;
    }

    public void onGetOut() {
        isShow = false;
    }
}
