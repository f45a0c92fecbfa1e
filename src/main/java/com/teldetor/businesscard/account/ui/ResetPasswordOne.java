/*
 * Implements the first step of a password reset, in which the user enters a phone number or email
 * and a verification code. The code is requested with type 2 and then checked with type 1; on
 * success the activity opens RegisterNextSecond, passing type 2, the mobile and the captcha. A
 * shared text watcher enables commit only while both fields hold text, and onClick routes the
 * navigation, get-code, help and commit clicks. Each successful send runs a 60-second countdown
 * that swaps btn_getcode for btnSendCode until it ends. The single mTimer is reused across sends
 * and is cancelled once verification succeeds and in onDestroy.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ValidateUtil;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.zm.widget.CommonActionBar;

/**
 * 重置密码第一步，输入账号和验证码
 */

public class ResetPasswordOne extends SimpleActivity {
    private EditText mEtPhoneNum;
    private EditText mEtCode;
    private Button btnCommit;
    /**
     * The get-code button is hidden while a countdown runs and comes back when it finishes.
     */
    private Button btn_getcode;
    /**
     * This button shows the seconds left in the countdown and is only visible while the timer
     * runs.
     */
    private Button btnSendCode;
    /**
     * The timer is created on the first successful send and reused afterwards, so at most one
     * countdown exists per activity.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpasswordone);
        // One watcher instance serves both fields, so an edit in either one re-checks the lengths
        // of both.
        ResetPwdTextWatcher tw = new ResetPwdTextWatcher();
        EmptyTextWatcher etw = new EmptyTextWatcher();
        mEtPhoneNum = (EditText) findViewById(R.id.et_phonenum);
        mEtPhoneNum.addTextChangedListener(tw);
        mEtPhoneNum.addTextChangedListener(etw);
        mEtCode = (EditText) findViewById(R.id.et_code);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        mEtCode.addTextChangedListener(tw);
        findViewById(CommonActionBar.NAVIGATION_ID).setOnClickListener(this);
        findViewById(R.id.btn_getcode).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        // Commit starts disabled, and only ResetPwdTextWatcher enables it once both fields are
        // non-empty.
        btnCommit.setEnabled(false);
    }

    /**
     * Swaps the get-code button for the countdown button and runs a 60-second timer that ticks
     * every second; the visibility checks only skip setting a state the view already has.
     */
    private void startCountDown() {
        if (btn_getcode.getVisibility() != View.GONE) {
            btn_getcode.setVisibility(View.GONE);
        }
        if (btnSendCode.getVisibility() != View.VISIBLE) {
            btnSendCode.setVisibility(View.VISIBLE);
        }
        // An existing timer is cancelled and restarted from 60 seconds instead of creating a
        // second timer that would also write to btnSendCode.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.start();
        } else {
            mTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59400 ms remaining shows "59s".
                    btnSendCode.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // onFinish writes "0s" explicitly because the last tick need not land on zero,
                    // then restores the get-code button.
                    btnSendCode.setText("0s");
                    btn_getcode.setVisibility(View.VISIBLE);
                    btnSendCode.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == CommonActionBar.NAVIGATION_ID) {
            finish();
        } else {
            switch (view.getId()) {
                case R.id.btn_commit:
                    // Only the code is trimmed; the phone text is validated and sent as typed.
                    String phoneNum = mEtPhoneNum.getText().toString();
                    String code = mEtCode.getText().toString().trim();
                    // The checks run in order, so only the first empty field is reported.
                    if (StringUtil.isBlank(phoneNum)) {
                        ToastUtil.showMessage("请输入手机号");
                    } else if (StringUtil.isBlank(code)) {
                        ToastUtil.showMessage("请输入验证码");
                    } else {
                        checkCode(phoneNum, code);
                    }
                    break;
                case R.id.btn_getcode:
                    String phoneNum1 = mEtPhoneNum.getText().toString();
                    if (StringUtil.isBlank(phoneNum1)) {
                        ToastUtil.showMessage("请输入手机号");
                    } else if (phoneNum1.matches("[0-9a-zA-Z_\\-\\.]{1,}[0-9]{0,}@(([a-zA-Z0-9]-*){1,}\\.){1,3}[a-zA-Z\\-]{1,}") || ValidateUtil.isPhoneValid(phoneNum1)) {
                        sendFindPwdCode(phoneNum1);
                        // The keyboard is hidden right after the request is issued, without
                        // waiting for its result.
                        Utils.hideSoftInput(this, mEtPhoneNum);
                    } else {
                        ToastUtil.showMessage("手机号格式不正确");
                    }
                    break;
                case R.id.tv_help:
                    showHelp();
                    break;
                default:
                    break;
            }
        }
    }

    private void showHelp() {
        new ConfirmDialog(this).setTitle("验证码说明").setMessage("1.验证码30分钟内有效，过期请重新获取\n" +
                "2.重新获取后，原验证码同时失效\n" +
                "3.每隔60秒可重新获取一次\n" +
                "4.验证码验证成功一次后即失效").setSingleButtonListener("确定", null).show();
    }

    /**
     * Requests a code with type 2. NetHelper fills req, and the callback reads it after the
     * wrapper's own success handling, so the countdown starts only when req.code is 0 and a failed
     * send leaves the get-code button usable.
     */
    private void sendFindPwdCode(String phoneNum) {
        ReqResult req = new ReqResult();
        NetHelper.sendCode(phoneNum, 2, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.code == 0) {
                    startCountDown();
                }
            }
        }, req);
    }

    /**
     * Verifies the code with type 1 before moving to the next step, so the next screen receives a
     * phone and captcha the server has accepted.
     */
    private void checkCode(final String phoneNum, final String code) {
        final ToastDialog dialog = new ToastDialog(this);
        ReqResult req = new ReqResult();
        NetHelper.checkCode(phoneNum, code, 1, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                if (req.code == 0) {
                    // The extras carry type 2 plus the verified mobile and captcha so that
                    // RegisterNextSecond can finish the reset without asking for them again.
                    startActivity(new Intent(getApplicationContext(), RegisterNextSecond.class)
                            .putExtra("type", 2)
                            .putExtra("mobile", phoneNum)
                            .putExtra("captcha", code));
                    // The countdown is no longer needed once the code is verified, so it is
                    // stopped before it can update views behind the new screen.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                } else {
                    ToastUtil.showMessage("验证码不正确，请重新输入");
                }
            }

            @Override
            public void onComplete() {
                // The dialog's wait message is dismissed in onComplete rather than in onGetSucc.
                dialog.disWaitMessage();
            }
        }, req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the timer from ticking into the views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private class ResetPwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher reads both fields instead of s because the same instance watches both;
            // when enabled, commit gets the red background, and otherwise the light gray one.
            if (mEtPhoneNum.getText().length() > 0 && mEtCode.getText().length() > 0) {
                btnCommit.setEnabled(true);
                btnCommit.setBackground(ContextCompat.getDrawable(ResetPasswordOne.this, R.drawable.bg_circle_red));
            } else {
                btnCommit.setEnabled(false);
                btnCommit.setBackground(ContextCompat.getDrawable(ResetPasswordOne.this, R.drawable.bg_circle_light_gray));
            }
        }
    }

    private class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
