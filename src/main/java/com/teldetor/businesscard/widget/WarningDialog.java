/*
 * Builds a warning dialog with an icon, title, description and confirm and cancel buttons from the
 * warn_edit_circle_name layout. The AlertDialog is created once in the constructor around that
 * view, so the chained setters can be called before or after show and change what it displays.
 */
package com.teldetor.businesscard.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecard.R;

public class WarningDialog {

    private Context mCon;
    private View mView;

    private ImageView mImageWarn;
    private TextView mTextTitle;
    private TextView mTextDesc;
    private TextView mTextConfirm;
    private TextView mTextCancel;

    private AlertDialog mDialog;

    public WarningDialog(Context context) {
        mCon = context;
        initView();

        // The dialog wraps mView directly, so text and listeners set later appear in the same
        // dialog.
        mDialog = new AlertDialog.Builder(mCon).setView(mView).create();

    }

    private void initView() {
        mView = LayoutInflater.from(mCon).inflate(R.layout.warn_edit_circle_name, null);
        // 图标
        mImageWarn = (ImageView) mView.findViewById(R.id.iv_warning);
        // 标题
        mTextTitle = (TextView) mView.findViewById(R.id.text_title);
        // 内容
        mTextDesc = (TextView) mView.findViewById(R.id.tv_desc);
        // 确认
        mTextConfirm = (TextView) mView.findViewById(R.id.tv_confirm);
        // 取消
        mTextCancel = (TextView) mView.findViewById(R.id.tv_cancel);

    }

    /**
     * Guarded so repeated calls do not show the dialog twice.
     */
    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dissmiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 警告图片
     */
    public WarningDialog setWarnImg(int res) {
        mImageWarn.setImageResource(res);
        return this;
    }

    /**
     * 警告标题
     */
    public WarningDialog setTitle(CharSequence charSequence) {
        // A null argument throws at toString. Text that StringUtil.isNotBlank rejects leaves the
        // layout's existing title.
        if (StringUtil.isNotBlank(charSequence.toString())) {
            mTextTitle.setText(charSequence);
        }
        return this;
    }

    /**
     * 描述
     */
    public WarningDialog setDesc(CharSequence charSequence) {
        if (StringUtil.isNotBlank(charSequence.toString())) {
            mTextDesc.setText(charSequence);
        }
        return this;
    }

    /**
     * 设置按钮事件
     */
    public WarningDialog setBtnListener(CharSequence sureText, View.OnClickListener btnSureListener,
                                           CharSequence cancelText, View.OnClickListener btnCancelListener) {
        // Button labels use isNotEmpty rather than the isNotBlank check used for title and
        // description. Both listeners are set even when null. The buttons do not close the dialog
        // themselves, so a listener must call dissmiss.
        if (StringUtil.isNotEmpty(sureText.toString())) {
            mTextConfirm.setText(sureText);
        }
        if (StringUtil.isNotEmpty(cancelText.toString())) {
            mTextCancel.setText(cancelText);
        }
        mTextConfirm.setOnClickListener(btnSureListener);
        mTextCancel.setOnClickListener(btnCancelListener);
        return this;
    }
}
