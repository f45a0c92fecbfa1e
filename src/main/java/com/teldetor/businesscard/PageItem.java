/*
 * Base class for pages built as a RelativeLayout inside a host Activity. The Activity-and-layout
 * constructor inflates the layout, wires the optional R.id.warn overlay to refresh on tap, and
 * consumes every touch. Subclasses switch that overlay between loading (showLoading), hidden
 * (showLoadingDone) and error (showWarn). They also get view lookup helpers, a reusable wait
 * dialog, and lifecycle hooks the host calls, such as onGetIn and onGetOut, which keep isShow in
 * step.
 */
package com.teldetor.businesscard;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class PageItem extends RelativeLayout implements View.OnClickListener {
	/**
	 * While true, taps on the warn overlay do not start another refresh.
	 */
	protected boolean isLoading = false;

    public Activity mCxt;
    public Handler mHandler;
    public boolean isShow = false;// 是否展示
    public boolean isFinished = false;
    protected SimpleDateFormat format;

    protected View mWarnView;
    public ImageView mImageAD;

	/**
	 * This and the AttributeSet constructors skip the setup below, so mCxt, format, mHandler and
	 * mWarnView stay null.
	 */
	protected PageItem(Context context) {
		super(context);
	}
	public PageItem(Activity cxt,int layoutId) {
		super(cxt);
		this.mCxt = cxt;
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		inflate(cxt, layoutId, this);
		// The layout may omit R.id.warn; every warn and loading method checks for null and then
		// does nothing.
		mWarnView = findViewById(R.id.warn);
		if (mWarnView != null) {
			mWarnView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (!isLoading) {
						onClicknRefresh();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		}
	    mHandler = new Handler();
        // Returning true consumes all touches on the page, so they do not fall through to views
        // underneath it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
	}

    /**
     * 初始化数据
     */
    public abstract void clear();

    // 页面是否显示隐藏主页header
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    protected PageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	protected PageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    /**
     * The cast is unchecked; a wrong target type throws ClassCastException at the caller's
     * assignment, not here.
     */
    protected <T extends View> T $(int id){
    	return (T) findViewById(id);
    }
    protected <T extends View> T $(View v,int id){
    	return (T) v.findViewById(id);
    }
	/**
	 * Sets this page as click listener for each id; an id missing from the layout throws
	 * NullPointerException.
	 */
	protected void $c(int... ids){
		for (int i = 0; i < ids.length; i++) {
		    $(ids[i]).setOnClickListener(this);
		}
	}
	protected void $c(View v,int... ids){
		for (int i = 0; i < ids.length; i++) {
		    $(v,ids[i]).setOnClickListener(this);
		}
	}
	/**
	 * Finds a view and registers this page as its click listener in one step, returning the view.
	 */
	protected <T extends View> T $r(int id){
		T t = $(id);
		t.setOnClickListener(this);
		return t;
	}
	protected <T extends View> T $r(View v,int id){
		T t = $(v,id);
		t.setOnClickListener(this);
		return t;
	}
    public void onResume() {
    }

    public void onReStart() {

    }

    public void onStop() {
    }

    /**
     * By default a refresh only shows the loading state; subclasses override it to also start the
     * reload.
     */
    public void onClicknRefresh() {
        showLoading();
    }

    public void onClicknRefresh(int pos) {

    }

    /**
     * The overlay is brought to the front and shows image and progress, with the text hidden;
     * showWarn shows the reverse.
     */
    public void showLoading() {
        if (mWarnView != null) {
            mWarnView.clearAnimation();
            mWarnView.bringToFront();
            mWarnView.setVisibility(VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(GONE);
            mWarnView.findViewById(R.id.mImg).setVisibility(VISIBLE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(VISIBLE);
        }
    }

    public void showLoadingDone() {
        if (mWarnView != null)
            mWarnView.setVisibility(GONE);
    }

    public void showWarn() {
        if (mWarnView != null) {
            mWarnView.setVisibility(VISIBLE);
            ((TextView) (mWarnView.findViewById(R.id.mTxt))).setText("点击刷新");
            mWarnView.findViewById(R.id.mTxt).setVisibility(VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(GONE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(GONE);
        }
    }

    /**
     * An empty or null message falls back to the default tap-to-refresh text.
     */
    public void showWarn(String errorMsg) {
        if (mWarnView != null) {
            mWarnView.setVisibility(VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(GONE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(GONE);
            ((TextView) (mWarnView.findViewById(R.id.mTxt))).setText(TextUtils.isEmpty(errorMsg) ? "点击刷新" : errorMsg);
        }
    }

	ProgressDialog pd;
	/**
	 * Returns without showing anything when the host activity is finishing. The dialog is created
	 * once and then reused.
	 */
	public void showWaitDialog() {
        if(mCxt.isFinishing()) {
            return;
        }
			if (pd != null)
				pd.show();
			else {
				pd = new ProgressDialog(mCxt);
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage("请稍候...");
				pd.show();
			}
	}
	
	/**
	 * The message is applied only when the dialog is first created, so a later call with a
	 * different text still shows the first message.
	 */
	public void showWaitDialog(String msg) {
		if (pd != null)
			pd.show();
		else {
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
	
	/*
	 * 页面显示时调用
	 */
	public void onGetIn() {
        // isShow tracks visibility only through these two hooks; the host must call them as the
        // page enters and leaves.
        isShow = true;
    }

	/*
	 * 页面隐藏时调用
	 */
	public void onGetOut() {
        isShow = false;
    }

	/**
	 * 当前显示的页面在此处接收key事件，如果该被消费则返回true，否则返回false.
	 */
	public boolean onKeyDown(KeyEvent event) {
		// By default the page never consumes a key event, so the host handles it.
		return false;
	}

	/**
	 * 从其它Activity返回时回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	/**
	 * Both overloads pass straight to ToastUtil, one with text and one with a string resource id.
	 */
	protected void showToast(String text) {
		ToastUtil.showMessage(text);
	}
	protected void showToast(int resId) {
		ToastUtil.showMessage(resId);
	}
}
