/*
 * Base activity that adds share delegation, status-bar styling, view-lookup shortcuts, a loading
 * and warning overlay, page analytics and reusable dialogs on top of the framework SimpleActivity.
 * Share calls go to one OnZMShareListener that is created on first use, and new intents reach it
 * only once it exists. Page tracking starts in onResume and ends in onPause, both keyed by
 * getPageName. Launches made through the overridden start methods are dropped while
 * UpdateForce.hasIn is set. Both dialog helpers reuse one ConfirmDialog and report button presses
 * through overridable no-op hooks.
 */
package com.teldetor.businesscard.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.PageName;
import com.teldetor.businesscard.common.share.OnZMShareListener;
import com.teldetor.businesscard.home.ui.UpdateForce;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ModelShare;
import com.teldetor.support.umeng.ShareNewUIUtil;
import com.jaeger.library.StatusBarUtil;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.analytics.MobclickAgent;

public class SimpleActivity extends com.teldetor.base.framework.fragment.SimpleActivity implements ShareNewUIUtil.OnShareToZhangMenListener {

    /**
     * Created in onCreate, so it is null before then; onDestroy clears every callback still queued
     * on it.
     */
    public Handler mHandler;

    /**
     * Created lazily by getTag or getWbShareHandler; until one of them runs, onNewIntent has
     * nothing to forward to.
     */
    private OnZMShareListener mOnZMShareListener;


    /**
     * Creates the share listener if needed and passes the share position and model to it.
     */
    @Override
    public void getTag(int position, ModelShare model, Activity context) {
        if (mOnZMShareListener == null) {
            mOnZMShareListener = new OnZMShareListener();
        }
        mOnZMShareListener.getTag(position, model, context);
    }

    @Override
    public WbShareHandler getWbShareHandler(Activity activity) {
        if (mOnZMShareListener == null) {
            mOnZMShareListener = new OnZMShareListener();
        }
        return mOnZMShareListener.getWbShareHandler(activity);
    }

    /**
     * New intents are forwarded only when a share call has already created the listener, so with
     * no prior share nothing is handled here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mOnZMShareListener != null) {
            mOnZMShareListener.onNewIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    /**
     * The status bar is styled after onCreate has finished, so subclass layout setup has already
     * run.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBar();
    }

    protected void setStatusBar() {
        // On API 23 and above the bar is painted white and the light flag switches its icons to
        // dark; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, 0xffffffff, 0);
            // setSystemUiVisibility replaces every system UI flag, so only the light-status-bar
            // flag stays set after this.
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the result,
     * and an unknown id gives null.
     */
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T $(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Each id is looked up and given this activity as click listener; an id missing from the
     * layout throws NullPointerException.
     */
    protected void $c(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    protected void $c(View parent, int... ids) {
        for (int id : ids) {
            parent.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Finds the view, makes this activity its click listener and returns it cast to T, combining
     * the two helpers above.
     */
    protected <T extends View> T $r(int id) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    protected <T extends View> T $r(View parent, int id) {
        View view = parent.findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume; a click on the warning view calls
        // onClicknRefresh only while the view is visible.
        if (null != mWarnView) {
            mWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWarnView.getVisibility() == View.VISIBLE) {
                        onClicknRefresh();
                    }
                }
            });
        }

        // Starts page and duration tracking, which onPause closes with the same page name.
        MobclickAgent.onPageStart(getPageName()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up the page name by the concrete class, so each subclass gets its own entry unless it
     * overrides this.
     */
    protected String getPageName() {
        return PageName.getName(this.getClass());
    }

    @Override
    public void showLoading() {
        // Loading mode shows the image and the progress indicator, hides the text, brings the
        // overlay to the front and requests focus.
        if (null != mWarnView) {
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.clearAnimation();
            mWarnView.bringToFront();
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.GONE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.VISIBLE);
            mWarnView.requestFocus();
        }
    }

    @Override
    public void showLoadingDone() {
        if (null != mWarnView) {
            // INVISIBLE rather than GONE, so the overlay keeps its layout space.
            mWarnView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showWarn() {
        // Warning mode shows the text and the image and hides the progress indicator.
        if (null != mWarnView) {
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
        }
    }

    @Override
    public void showWarn(String text) {
        if (null != mWarnView) {
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
            mWarnView.findViewById(R.id.mImg).setVisibility(View.GONE);
            mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
            ((TextView) mWarnView.findViewById(R.id.mTxt)).setText(TextUtils.isEmpty(text) ? "点击刷新" : text);
        }
    }

    @Override
    public void onDestroy() {
        // Queued runnables are removed before super.onDestroy so none of them runs against a
        // destroyed activity.
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void startActivity(Intent intent) {
        // While the flag is set the launch is ignored silently, with no exception or callback.
        if (UpdateForce.hasIn) {
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (UpdateForce.hasIn) {
            return;
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (UpdateForce.hasIn) {
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * One dialog shared by both helpers, created on first use; title and message persist between
     * calls.
     */
    public ConfirmDialog mConfirmDialog;

    /**
     * 弹出单按钮对话框
     */
    public void showConfirmDialog(String title, String msg, String confirm) {
        // A blank confirm label throws IllegalArgumentException before any dialog is created or
        // shown.
        if (StringUtil.isBlank(confirm)) {
            throw new IllegalArgumentException("confirmText can not be null");
        }
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
        }
        // A blank title or message is not applied, so the shared dialog keeps the text it showed
        // last.
        if (StringUtil.isNotBlank(title)) {
            mConfirmDialog.setTitle(title);
        }
        if (StringUtil.isNotBlank(msg)) {
            mConfirmDialog.setMessage(msg);
        }
        // Cancelability is set on every call here, unlike the two-button helper.
        mConfirmDialog.setCancelable(isCanCanceled());
        mConfirmDialog.setSingleButtonListener(confirm, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, View v) {
                // The hook runs before the dialog is dismissed.
                onConfirmClicked();
                confirmDialog.dismiss();
            }
        });
        mConfirmDialog.show();
    }

    /**
     * 弹出对话框
     */
    public void showWarnDialog() {
        // Uses the cancel-edit warning title and the cancel and save labels from resources, with
        // no message.
        showWarnDialog(getString(R.string.warn_cancel_edit), null, getString(R.string.edit_cancle), getString(R.string.edit_save));
    }

    public void showWarnDialog(String title, String msg, String left, String right) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            // In this helper cancelability is applied only when the dialog is first created.
            mConfirmDialog.setCancelable(isCanCanceled());
        }
        if (StringUtil.isNotBlank(title)) {
            mConfirmDialog.setTitle(title);
        }
        if (StringUtil.isNotBlank(msg)) {
            mConfirmDialog.setMessage(msg);
        }
        mConfirmDialog.setTwoButtonListener(left, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, View v) {
                // Both buttons dismiss first and then call their hook, the reverse of the
                // single-button order.
                confirmDialog.dismiss();
                onCancleClicked();
            }
        }, right, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, View v) {
                confirmDialog.dismiss();
                onSureClicked();
            }
        });
        mConfirmDialog.show();
    }

    /**
     * Default is non-cancelable; subclasses override this to let back press or outside taps close
     * the dialogs.
     */
    public boolean isCanCanceled() {
        return false;
    }

    /**
     * No-op hooks that subclasses override to react to dialog buttons.
     */
    public void onConfirmClicked() {
    }

    public void onCancleClicked() {
    }

    public void onSureClicked() {
    }
}
