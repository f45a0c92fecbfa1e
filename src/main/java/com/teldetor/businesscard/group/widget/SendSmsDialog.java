/*
 * Shows a dialog in which the user enters a phone number, asks the server for an SMS code and
 * submits that code for checking; both requests go through the live-watch provider with the circle
 * id and live id. show() builds or reuses an AlertDialog whose views feed this class's click
 * listener and two text watchers, which decide when the send and check buttons work. After a
 * successful send, TimingHandler runs a once-per-second countdown on mCount until onTimeOut brings
 * the send button back. A successful check calls the listener's onPassed, then resets and hides
 * the dialog.
 */
package com.teldetor.businesscard.group.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.live.provider.impl.LiveWatchProviderImpl;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;

/**
 * 验证手机号
 */

public class SendSmsDialog implements View.OnClickListener {

    /**
     * 发送短信验证码最大间隔
     */
    public static final int SMS_CODE_MAX_WAIT_TIME = 60;
    /**
     * The one message type TimingHandler acts on; the countdown has at most one such message
     * pending, since each tick posts the next.
     */
    private static final int MSG_TIMING = 0x11;
    /**
     * Seconds left before a new code can be requested; set back to 60 by clearData and onTimeOut.
     */
    private int mCount = SMS_CODE_MAX_WAIT_TIME;
    /**
     * Created with the object, so the no-argument Handler binds to the constructing thread's
     * Looper; build this dialog on the UI thread so ticks can touch views.
     */
    private TimingHandler mHandler = new TimingHandler(this);
    private TextView mTvCheck, mTvSend, mTvTime, mTvTimeSuffix;
    private ImageView mIvClose;
    private AlertDialog mDialog;
    private EditText mEtNum, mEtCode;
    private LiveWatchProviderImpl mWatchProvider = new LiveWatchProviderImpl();
    private Activity mCon;
    /**
     * Starts at 0 and is compared in show() to decide whether old input is kept; it is also sent
     * as a string with both requests.
     */
    private int mLiveId;
    private String mCircleId;
    private OnCheckPhoneNumListener mCheckPhoneNumListener;

    /**
     * The activity must also implement BaseView, because both request observers cast it to one.
     */
    public SendSmsDialog(Activity context,String circleId) {
        mCon = context;
        mCircleId=circleId;
    }

    /**
     * Holds the dialog only weakly, so a pending delayed tick does not keep it alive; once it is
     * collected, the tick is dropped.
     */
    private static class TimingHandler extends Handler {

        private WeakReference<SendSmsDialog> mSendSmsDialog;

        TimingHandler(SendSmsDialog dialog) {
            mSendSmsDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMING) {
                SendSmsDialog dialog = mSendSmsDialog.get();
                if (dialog == null) return;
                // Decrement first, then test: starting from 60 the first tick shows "59s" and the
                // tick that reaches 0 calls onTimeOut instead, about 59 seconds after the send
                // succeeded.
                dialog.mCount--;
                if (dialog.mCount > 0) {
                    dialog.onTiming();
                } else {
                    dialog.onTimeOut();
                }
            }
        }
    }

    /**
     * 创建Dialog
     */
    private AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCon);
        builder.setCancelable(true);
        View view = LayoutInflater.from(mCon).inflate(R.layout.layout_dialog_check_mobile, null);
        builder.setView(view);
        mEtNum = (EditText) view.findViewById(R.id.et_phone_number);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mTvSend = (TextView) view.findViewById(R.id.tv_send_sms_code);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvTimeSuffix = (TextView) view.findViewById(R.id.tv_time_suffix);
        mTvSend.setOnClickListener(this);
        mEtCode = (EditText) view.findViewById(R.id.et_sms_code);
        mTvCheck = (TextView) view.findViewById(R.id.tv_check);
        mTvCheck.setOnClickListener(this);
        mTvCheck.setEnabled(false);
        // The watchers are attached before clearData runs, so its setText("") calls fire them and
        // leave send grey and unclickable and check disabled.
        mEtNum.addTextChangedListener(new PhoneNumberWatcher());
        mEtCode.addTextChangedListener(new SmsCodeWatcher());
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        clearData();
        return dialog;
    }

    /**
     * 清除数据
     */
    private void clearData() {
        mCount = SMS_CODE_MAX_WAIT_TIME;
        // Drops any pending tick, so a countdown from an earlier dialog cannot keep changing the
        // views of a new one.
        mHandler.removeCallbacksAndMessages(null);
        purge();
    }

    /**
     * 清空数据
     */
    private void purge() {
        mEtNum.setText("");
        mEtCode.setText("");
        mTvSend.setVisibility(View.VISIBLE);
        mTvTimeSuffix.setVisibility(View.GONE);
        mTvTime.setVisibility(View.GONE);
    }

    /**
     * 显示Dialog
     *
     * @param purge true 清除数据
     */
    private void showDialog(boolean purge) {
        // With purge true a fresh dialog, views and watchers replace the old ones, which empties
        // every field; otherwise the first call creates the dialog and later calls reuse it with
        // its text and countdown.
        if(purge){
            mDialog = createDialog();
        }else {
            if (mDialog == null) {
                mDialog = createDialog();
            }
        }
        mDialog.show();
    }

    /**
     * 直播课程Id发生变化，则数据重新清空
     */
    public void show(int liveId) {
        // Same live id keeps typed text and a running countdown; a new id rebuilds everything.
        // Example: show(5), then show(5) reuses the dialog, while show(7) recreates it.
        if(liveId==mLiveId){
            showDialog(false);
        }else {
            showDialog(true);
        }
        // Stored after the dialog is shown, so the comparison above always uses the id from the
        // previous call.
        mLiveId=liveId;
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置发送或计时
     */
    private void showSendOrTime(boolean isEnd) {
        // isEnd true shows the send button and hides the seconds and suffix; false shows only the
        // countdown.
        mTvSend.setVisibility(isEnd ? View.VISIBLE : View.GONE);
        mTvSend.setClickable(isEnd);
        mTvTimeSuffix.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        mTvTime.setVisibility(isEnd ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置按钮是否可点击
     */
    private void setCheckEnable(boolean b) {
        mTvCheck.setClickable(b);
        mTvCheck.setEnabled(b);
    }

    /**
     * 设置发送的文本颜色
     */
    private void setSendEnable(String s) {
        // Blank or whitespace-only numbers make send grey and unclickable; anything else enables
        // it in the selected colour.
        if (StringUtil.isNotBlank(s)) {
            mTvSend.setClickable(true);
            mTvSend.setTextColor(ContextCompat.getColor(mCon, R.color.img_border_selected));
        } else {
            mTvSend.setClickable(false);
            mTvSend.setTextColor(ContextCompat.getColor(mCon, R.color.gray_light));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                String num = mEtNum.getText().toString();
                String code = mEtCode.getText().toString();
                if (StringUtil.isBlank(num)) {
                    ToastUtil.showMessage(mCon.getString(R.string.enter_phone_num));
                    return;
                }
                if (StringUtil.isBlank(code)) {
                    ToastUtil.showMessage(mCon.getString(R.string.enter_sms_code));
                    return;
                }
                // Both fields were checked above; the keyboard is hidden and focus cleared before
                // the request starts.
                Utils.hideSoftInput(mCon, mEtCode);
                mEtNum.clearFocus();
                mEtCode.clearFocus();
                checkMatch(num, code);
                break;
            case R.id.iv_close:
                mDialog.dismiss();
                break;
            case R.id.tv_send_sms_code:
                String number = mEtNum.getText().toString();
                if (StringUtil.isBlank(number)) {
                    ToastUtil.showMessage(mCon.getString(R.string.enter_phone_num));
                    return;
                }
                sendSmsCode(number);
                mEtCode.requestFocus();
                break;
        }
    }

    /**
     * 计时中
     */
    private void onTiming() {
        // Shows the remaining count, then posts the next tick one second later, which keeps the
        // chain going until mCount reaches 0.
        mTvTime.setText(mCount+"s");
        mHandler.sendEmptyMessageDelayed(MSG_TIMING, 1000);
    }

    /**
     * 超时
     */
    private void onTimeOut() {
        showSendOrTime(true);
        setSendEnable(mEtNum.getText().toString());
        // Reset here so the next successful send counts down from 60 again.
        mCount = SMS_CODE_MAX_WAIT_TIME;
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(String mobile) {
        // Blocks a second send while this request is in flight; onFinish makes the button
        // clickable again.
        mTvSend.setClickable(false);
        mWatchProvider.sendSmsCode(mCircleId,mLiveId+"", mobile)
                .bind(mCon)
                .subscribe(new DialogObserver<MapResult>((BaseView) mCon, null) {
                    @Override
                    public void onSuccess(MapResult o) {
                        super.onSuccess(o);
                        showSendOrTime(false);
                        // Sent with no delay, so the first tick at once shows 59s instead of
                        // waiting a second.
                        mHandler.sendEmptyMessage(MSG_TIMING);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This only sets clickability; after a success the button stays hidden
                        // until onTimeOut shows it.
                        mTvSend.setClickable(true);
                    }
                });
    }

    /**
     * 校验验证码对不对
     */
    private void checkMatch(String mobile, String code) {
        mWatchProvider.checkSmsCode(mCircleId,mLiveId + "", mobile, code).bind(mCon)
                .subscribe(new DialogObserver<MapResult>((BaseView) mCon, null) {
                    @Override
                    public void onSuccess(MapResult result) {
                        super.onSuccess(result);
                        // The fields are cleared and the dialog is dismissed only when a listener
                        // has been set; without one, a passed check leaves the dialog as it is.
                        if (mCheckPhoneNumListener != null) {
                            mCheckPhoneNumListener.onPassed();
                            clearData();
                            dismiss();
                        }
                    }
                });
    }

    /**
     * 监听手机号码变化
     */
    private class PhoneNumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The number decides whether send can be tapped, and check needs both fields to be
            // non-blank.
            setSendEnable(editable.toString());
            setCheckEnable(StringUtil.isNotBlank(editable.toString()) && StringUtil.isNotBlank(mEtCode.getText().toString()));
        }
    }

    /**
     * 监听验证码变化
     */
    private class SmsCodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same rule as for the number: check is enabled only when code and number are both
            // non-blank.
            setCheckEnable(StringUtil.isNotBlank(editable.toString()) && StringUtil.isNotBlank(mEtNum.getText().toString()));
        }
    }

    /**
     * 设置验证手机号回调
     */
    public void setOnCheckPhoneNumListener(OnCheckPhoneNumListener listener) {
        mCheckPhoneNumListener = listener;
    }

    /**
     * Callback for the check result; within this class only onPassed is called, after the server
     * accepts the code.
     */
    public interface OnCheckPhoneNumListener {
        /**
         * 验证通过
         */
        void onPassed();

        /**
         * 验证不通过
         */
        void onRefused();
    }

}
