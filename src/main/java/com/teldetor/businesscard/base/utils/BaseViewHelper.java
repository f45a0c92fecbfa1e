/*
 * Helper that shows a loading dialog created on first use on an Activity, or on a support
 * Fragment's host activity, and forwards messages to ToastUtil. The activity is resolved once, in
 * the constructor.
 */
package com.teldetor.businesscard.base.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.widget.LoadingDialog;

public class BaseViewHelper {

    private Activity mContext;
    private LoadingDialog mLoadingDialog;

    public BaseViewHelper(Object object) {
        mContext = getActivity(object);
    }

    /** 显示进度框 */
    public void showProgress() {
        showProgress(null);
    }

    /** 显示进度框，允许设置提示信息 */
    public void showProgress(String msg) {
        // The dialog is created on the first call and reused afterwards. If no activity was
        // resolved it stays null, and every progress call does nothing. A blank msg keeps whatever
        // message was set before.
        if (mLoadingDialog == null && mContext != null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        if (mLoadingDialog != null) {
            if (StringUtil.isNotBlank(msg)) {
                mLoadingDialog.setMessage(msg);
            }
            mLoadingDialog.show();
        }
    }

    /** 隐藏进度框 */
    public void dismissProgress() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public LoadingDialog getLoadingDialog(){
        return mLoadingDialog;
    }

    public void toast(String msg) {
        ToastUtil.showMessage(msg);
    }

    private Activity getActivity(Object object) {
        if (object == null) {
            return null;
        }

        if (object instanceof Activity) {
            return (Activity) object;
        }

        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }

        // Any other type, such as a framework android.app.Fragment, yields null and so no dialog.
        return null;
    }

}
