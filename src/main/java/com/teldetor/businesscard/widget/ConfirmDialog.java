/*
 * Wraps a Dialog built from widget_confirm_dialog with a no-title window and the
 * ConfirmDialogTheme style. The constructor finds all views once, wires the close icon to dismiss
 * and applies the single-button default, so a dialog works without any setter. The single- and
 * two-button setters switch which button row is visible and bind text and clicks through
 * bindButton; the last one called wins. show and dismiss both check isShowing, so repeated calls
 * do nothing extra.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

/**
 * 通用确认对话框：标题、说明、一个或两个按钮。
 * <p>
 * Setters return this so they chain before {@link #show()}. A button whose listener is null
 * closes the dialog; a button with a listener only calls it, and the listener decides whether to
 * dismiss. With no button set, a single "确定" button closes the dialog.
 */
public class ConfirmDialog {

    /**
     * 按钮点击回调
     */
    public interface OnConfirmDialogClickListener {
        void onClick(ConfirmDialog dialog, View view);
    }

    /**
     * Used for string lookups and for the finishing check in show; protected so subclasses can
     * reach it.
     */
    protected Context mContext;
    private Dialog mDialog;
    private View mRootView;

    private TextView mTextTitle;
    private TextView mTextMessage;
    private ImageView mImageClose;
    private View mLayoutTwoButton;
    private TextView mBtnLeft;
    private TextView mBtnRight;
    private TextView mBtnSingle;

    /**
     * Holds caller data only; the dialog itself never reads it.
     */
    private Object mTag;

    public ConfirmDialog(Context context) {
        mContext = context;
        // Inflated without a parent because the Dialog's content view is set from it below.
        mRootView = LayoutInflater.from(context).inflate(R.layout.widget_confirm_dialog, null);
        mTextTitle = (TextView) mRootView.findViewById(R.id.confirm_dialog_title);
        mTextMessage = (TextView) mRootView.findViewById(R.id.confirm_dialog_message);
        mImageClose = (ImageView) mRootView.findViewById(R.id.confirm_dialog_close);
        mLayoutTwoButton = mRootView.findViewById(R.id.confirm_dialog_two_button);
        mBtnLeft = (TextView) mRootView.findViewById(R.id.confirm_dialog_left);
        mBtnRight = (TextView) mRootView.findViewById(R.id.confirm_dialog_right);
        mBtnSingle = (TextView) mRootView.findViewById(R.id.confirm_dialog_single);

        mDialog = new Dialog(context, R.style.ConfirmDialogTheme);
        // Has to come before setContentView, since window features cannot be requested once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRootView);

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Default: one button labeled with confirm_dialog_ok that closes the dialog.
        setSingleButtonListener(null);
    }

    public ConfirmDialog setTitle(CharSequence title) {
        mTextTitle.setText(title);
        // An empty or null title hides the view so no blank row is left; setMessage applies the
        // same rule.
        mTextTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setTitle(int resId) {
        // getText keeps any styling in the string resource.
        return setTitle(mContext.getText(resId));
    }

    public ConfirmDialog setMessage(CharSequence message) {
        mTextMessage.setText(message);
        mTextMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(int resId) {
        return setMessage(mContext.getText(resId));
    }

    /**
     * 右上角关闭按钮
     */
    public ConfirmDialog showClose(boolean show) {
        mImageClose.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 单个按钮，文字为空时显示"确定"
     */
    public ConfirmDialog setSingleButtonListener(CharSequence text, OnConfirmDialogClickListener listener) {
        // Hiding the two-button row means calling this after setTwoButtonListener switches back to
        // one button.
        mLayoutTwoButton.setVisibility(View.GONE);
        mBtnSingle.setVisibility(View.VISIBLE);
        // Empty text, such as the null from the one-argument overload, falls back to
        // confirm_dialog_ok.
        bindButton(mBtnSingle, text, R.string.confirm_dialog_ok, listener);
        return this;
    }

    public ConfirmDialog setSingleButtonListener(int textId, OnConfirmDialogClickListener listener) {
        return setSingleButtonListener(mContext.getText(textId), listener);
    }

    public ConfirmDialog setSingleButtonListener(OnConfirmDialogClickListener listener) {
        // Text stays null, so the default label is used.
        return setSingleButtonListener((CharSequence) null, listener);
    }

    /**
     * 左右两个按钮，文字为空时分别显示"取消"和"确定"
     */
    public ConfirmDialog setTwoButtonListener(CharSequence leftText, OnConfirmDialogClickListener leftListener,
                                              CharSequence rightText, OnConfirmDialogClickListener rightListener) {
        mBtnSingle.setVisibility(View.GONE);
        mLayoutTwoButton.setVisibility(View.VISIBLE);
        // Each side falls back on its own: left to confirm_dialog_cancel, right to
        // confirm_dialog_ok.
        bindButton(mBtnLeft, leftText, R.string.confirm_dialog_cancel, leftListener);
        bindButton(mBtnRight, rightText, R.string.confirm_dialog_ok, rightListener);
        return this;
    }

    public ConfirmDialog setTwoButtonListener(int leftTextId, OnConfirmDialogClickListener leftListener,
                                              int rightTextId, OnConfirmDialogClickListener rightListener) {
        // Both ids have to be valid string resources; for the default labels use the listener-only
        // overload instead.
        return setTwoButtonListener(mContext.getText(leftTextId), leftListener,
                mContext.getText(rightTextId), rightListener);
    }

    public ConfirmDialog setTwoButtonListener(OnConfirmDialogClickListener leftListener,
                                              OnConfirmDialogClickListener rightListener) {
        return setTwoButtonListener(null, leftListener, null, rightListener);
    }

    private void bindButton(TextView button, CharSequence text, int defaultTextId,
                            final OnConfirmDialogClickListener listener) {
        // Each call replaces the button's earlier click listener, so only the last binding
        // applies.
        button.setText(TextUtils.isEmpty(text) ? mContext.getText(defaultTextId) : text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener closes the dialog; a non-null listener gets this dialog and the
                // clicked view and has to call dismiss itself to close it.
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onClick(ConfirmDialog.this, v);
                }
            }
        });
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        // false also stops the back key from closing the dialog.
        mDialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        // Passing true also makes the dialog cancelable, as Dialog does.
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ConfirmDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Runs for every way the dialog closes: buttons, close icon, back key and outside touch.
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public ConfirmDialog setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Window getWindow() {
        // Lets callers change the size, gravity or animation of the underlying window.
        return mDialog.getWindow();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * 页面已关闭时不显示
     */
    public void show() {
        // Showing a dialog for a finishing activity can fail with a bad window token; a context
        // that is not an Activity skips this check.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Avoids calling show() again on a dialog that is already visible.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // Dismissing a dialog that is not showing does nothing here.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
