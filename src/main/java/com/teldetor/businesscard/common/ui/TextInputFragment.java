/*
 * Dialog fragment that edits a single text value, configured by a Parcelable Config that
 * newInstance places in the arguments. onCreateView reads the Config, sets up the edit field's
 * lines, length, hint, initial text and input type, and shows only the non-blank labels. The right
 * button passes the current text to OnEventListener.onSave. The left button or back compares the
 * text with the initial text and asks for confirmation before discarding a change. Listeners live
 * only in fields, so a fragment whose view state is restored without an event listener dismisses
 * itself. Every dismissal hides the keyboard and notifies the OnDismissListener.
 */
package com.teldetor.businesscard.common.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.mobilecard.R;

/**
 * 文本编辑对话框
 */

public class TextInputFragment extends BaseDialogFragment
        implements View.OnClickListener {

    /**
     * Values for Config.type: TYPE_TEXT gives a single-line field and TYPE_TEXT_AREA a multi-line
     * area, and any other value leaves the layout's line settings as they are.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TEXT_AREA = 2;

    /**
     * 输入类型
     */
    public static final int INPUT_TYPE_NUMBER = 1;
    /**
     * Values for Config.inputType; any other value, including 0, keeps the layout's input type.
     */
    public static final int INPUT_TYPE_NUMBER_DECIMAL = 2;

    private EditText mEdit;

    private OnEventListener mOnEventListener;

    /**
     * Baseline that onBackPressed compares against; it stays "" unless Config.text is non-blank.
     */
    private String mDefaultText = "";

    /**
     * Created on the first warning and reused for later ones.
     */
    private ConfirmDialog mDialog;

    private Config mConfig;

    private OnDismissListener mOnDismissListener;

    /**
     * The Config goes into the arguments so it is available again after recreation, while
     * listeners must be set again on each instance.
     */
    public static TextInputFragment newInstance(Config model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_model", model);
        TextInputFragment fragment = new TextInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getWindowGravity() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_common_text_input, container, false);
        // Must run before initEdit and initTips, which read mConfig; a fragment not built through
        // newInstance has no arguments here and fails.
        mConfig = getArguments().getParcelable("extra_model");
        CommonActionBar commonActionBar = (CommonActionBar) $(contentView, com.teldetor.base.R.id.action_bar);
        commonActionBar.setTitle(mConfig.title);
        initEdit(contentView);
        initTips(contentView, mConfig.label, R.id.text_label);
        initTips(contentView, mConfig.tips, R.id.text_tips);
        initTips(contentView, mConfig.prefix, R.id.tv_prefix);
        initTips(contentView, mConfig.suffix, R.id.tv_suffix);
        $c(contentView, R.id.left_button, R.id.right_button);
        return contentView;
    }

    private void initEdit(View contentView) {
        LimitClearEditTextArea editCat = (LimitClearEditTextArea) $(contentView, com.teldetor.library.zm.R.id.edit);
        mEdit = editCat.getEditText();
        // For example, a text area with maxLines 0 gets 8 lines and with maxLines 3 gets 3 lines.
        // maxLength is applied only to text areas and only when it is positive.
        if (mConfig.type == TYPE_TEXT) {
            mEdit.setSingleLine();
            editCat.setMaxLines(1);
        } else if (mConfig.type == TYPE_TEXT_AREA) {
            if (mConfig.maxLength > 0) {
                editCat.setMaxLengthNum(mConfig.maxLength);
            }
            if (mConfig.maxLines != 0) {
                mEdit.setLines(mConfig.maxLines);
                editCat.setMaxLines(mConfig.maxLines);
            } else {
                mEdit.setLines(8);
                editCat.setMaxLines(8);
            }
        }
        if (StringUtil.isNotBlank(mConfig.hint)) {
            mEdit.setHint(mConfig.hint);
        }
        // Whitespace-only text counts as blank, so the field starts empty and the baseline stays
        // "". Otherwise the cursor is placed after the preset text.
        if (StringUtil.isNotBlank(mConfig.text)) {
            mDefaultText = mConfig.text;
            mEdit.setText(mDefaultText);
            mEdit.setSelection(mEdit.length());
        }
        initInputType(mConfig.inputType);
        editCat.showClear(mConfig.showClear);
    }

    private void initInputType(int type) {
        if (type == INPUT_TYPE_NUMBER) {
            mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == INPUT_TYPE_NUMBER_DECIMAL) {
            // The decimal case runs Utils.limitEditText2Point on the field before switching it to
            // a number keyboard that allows a decimal point.
            Utils.limitEditText2Point(mEdit);
            mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * 初始化提醒标签
     */
    private void initTips(View contentView, String text, int id) {
        if (StringUtil.isNotBlank(text)) {
            TextView textTips = (TextView) $(contentView, id);
            textTips.setText(text);
            textTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Asks the window to show the soft keyboard when the dialog opens.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Listeners are not saved with the state, so a restored instance has none and closes
        // rather than fail later in save.
        if (mOnEventListener == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 保存
     */
    private void save() {
        if (mOnEventListener == null) {
            throw new NullPointerException("OnEventListener is null, you must init it.");
        }
        String text = mEdit.getText().toString();
        mOnEventListener.onSave(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                save();
                break;
        }
    }

    /**
     * The "no" button closes both this warning and the editor, dropping the edit, and the "yes"
     * button saves the current text.
     */
    private void showWarn() {
        if (mDialog == null) {
            mDialog = new ConfirmDialog(getActivity())
                    .setTitle(getString(R.string.warn_cancel_edit))
                    .setTwoButtonListener(
                            getString(R.string.no),
                            new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    dismissAllowingStateLoss();
                                }
                            },
                            getString(R.string.yes),
                            new ConfirmDialog.OnConfirmDialogClickListener() {

                        @Override
                        public void onClick(ConfirmDialog dialog, View view) {
                            dialog.dismiss();
                            save();
                        }
                    });
        }
        mDialog.show();
    }

    /**
     * Does nothing before the view exists, and it does not move the baseline, so text set here
     * counts as a change when back is pressed.
     */
    public void setText(CharSequence text) {
        if (mEdit != null) {
            mEdit.setText(text);
        }
    }

    @Override
    protected void onBackPressed() {
        if (!mEdit.getText().toString().equals(mDefaultText)) {
            showWarn();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public TextInputFragment setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
        return this;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * 设置点击保存事件回调
     */
    public interface OnEventListener {
        /**
         * 保存
         */
        void onSave(String content);
    }

    /**
     * 消除监听
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void dismiss() {
        if (getActivity() != null) {
            Utils.hideSoftInput(getActivity(), mEdit);
        }
        super.dismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getActivity() != null) {
            Utils.hideSoftInput(getActivity(), mEdit);
        }
        super.dismissAllowingStateLoss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * 配置选项
     */
    public static class Config implements Parcelable {
        @IntRange(from = 1, to = 2)
        public int type;
        public String title;
        /** 输入框的placeholder */
        public String hint;
        /** 文本内容 */
        public String text;
        /** 文本最大长度 */
        public int maxLength;
        /** 输入框左边的表预置文字 */
        public String label;
        /** 输入框下面的文字提示 */
        public String tips;
        /** 输入框左边的表预置文字 */
        public String prefix;
        /** 输入框右边的表预置文字 */
        public String suffix;
        /** 输入的类型*/
        public int inputType;
        /** 是否需要显示清除内容按钮 */
        public boolean showClear = true;
        /** 输入框的行数 */
        public int maxLines;

        public Config() {
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them, and showClear
         * travels as a byte, 1 for true and 0 for false.
         */
        protected Config(Parcel in) {
            type = in.readInt();
            title = in.readString();
            hint = in.readString();
            text = in.readString();
            maxLength = in.readInt();
            label = in.readString();
            tips = in.readString();
            prefix = in.readString();
            suffix = in.readString();
            inputType = in.readInt();
            showClear = in.readByte() != 0;
            maxLines = in.readInt();
        }

        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel in) {
                return new Config(in);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(hint);
            dest.writeString(text);
            dest.writeInt(maxLength);
            dest.writeString(label);
            dest.writeString(tips);
            dest.writeString(prefix);
            dest.writeString(suffix);
            dest.writeInt(inputType);
            dest.writeByte((byte) (showClear ? 1 : 0));
            dest.writeInt(maxLines);
        }
    }
}
