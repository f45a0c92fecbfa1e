/*
 * Wraps a no-title Dialog that holds a spinner layout and one message line, built once in the
 * constructor and reused for every show. The setters return this for chaining and pass straight
 * through to the Dialog. show skips pages that are finishing and never calls Dialog.show while the
 * dialog is already up.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

/**
 * 加载中对话框：转圈加一行提示文字。
 * <p>
 * Blank text hides the tip line. Calling show again while showing only updates the text.
 */
public class LoadingDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTextMessage;

    public LoadingDialog(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_loading_dialog, null);
        mTextMessage = (TextView) view.findViewById(R.id.loading_dialog_message);
        mDialog = new Dialog(context, R.style.ConfirmDialogTheme);
        // Must run before setContentView; requesting a window feature after content is added
        // raises an error.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Outside touches do not close it by default, while Back still cancels unless
        // setCancelable(false) is called.
        mDialog.setCanceledOnTouchOutside(false);
        // Starts with the message line hidden until text is given.
        setMessage(null);
    }

    public LoadingDialog setMessage(CharSequence message) {
        mTextMessage.setText(message);
        // Both null and an empty string count as empty, so clearing the text also collapses the
        // line.
        mTextMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public LoadingDialog setMessage(int resId) {
        // getText keeps any styling in the string resource, which getString would drop.
        return setMessage(mContext.getText(resId));
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public LoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public LoadingDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public LoadingDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public LoadingDialog show(CharSequence message) {
        setMessage(message);
        return show();
    }

    public LoadingDialog show(int resId) {
        return show(mContext.getText(resId));
    }

    /**
     * 页面已关闭时不显示
     */
    public LoadingDialog show() {
        // Adding a dialog window to an activity that is finishing can fail with a bad window
        // token, so the call returns without showing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return this;
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
