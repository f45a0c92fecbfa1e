/*
 * Shows one reusable spinner dialog and toasts for a presenter, holding the activity only weakly
 * so this view does not keep a closed screen in memory. Both dialog calls first check that the
 * activity still exists and is not finishing, and return silently if it is gone.
 */
package com.teldetor.contract.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.teldetor.contract.DialogContract;
import com.teldetor.library.common.R;
import com.teldetor.utils.basic.StringUtil;
import com.teldetor.widget.toast.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 对MVP中V的基本实现，提供数据显示在Dialog上的显示方式
 *
 */
public class DialogView extends BaseView implements DialogContract.View {

    private ProgressDialog mLoadingDialog; // 加载对话框
    /**
     * Stays null when the Fragment constructor gets a null fragment; isActivityFinished treats
     * that the same as a finished activity.
     */
    private WeakReference<Activity> mContext;

    public DialogView(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public DialogView(Fragment fragment) {
        if (fragment != null) {
            mContext = new WeakReference<>(fragment.getActivity());
        }
    }

    @Override
    public void showDialog() {
        showDialog(null);
    }

    @Override
    public void showDialog(String message) {
        if (isActivityFinished()) {
            return;
        }
        // Built on the first show and reused after that, so later calls only change the message;
        // the spinner style and the block on outside-touch cancel are set only here.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext.get());
            mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mLoadingDialog.setIndeterminate(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // A null, empty or blank message falls back to the shared loading text, so showDialog()
        // and showDialog("") look the same.
        mLoadingDialog.setMessage(StringUtil.isBlank(message) ? mContext.get().getString(R.string.common_tips_loading) : message);
        mLoadingDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (isActivityFinished()) {
            return;
        }
        // Skips dismiss when the dialog was never built or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void toast(String message) {
        // Blank messages are dropped, so a failure with no text shows no empty toast.
        if (StringUtil.isNotBlank(message)) {
            ToastUtil.show(message);
        }
    }

    private boolean isActivityFinished() {
        // activity 已关闭，不展示 Dialog
        return mContext == null || mContext.get() == null || mContext.get().isFinishing();
    }
}
