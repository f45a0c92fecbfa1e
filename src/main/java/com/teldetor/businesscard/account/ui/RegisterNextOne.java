/*
 * Runs the SMS-code step of registration: it shows the phone number from the launching Intent,
 * starts a 60-second countdown, and takes a typed or pre-filled code. Tapping next trims the code
 * and passes it to checkCode; a zero result opens RegisterNextSecond with type 1, the number and
 * the code, and cancels the timer. When the countdown ends, the countdown text is hidden and a
 * link appears. That link opens a dialog whose only item calls sendMobileCode, which requests a
 * new code and restarts the countdown. The title back button and the system back key both ask for
 * confirmation before finishing.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNextOne extends SimpleActivity {
    /**
     * Shown only after the countdown finishes; tapping it opens the resend dialog.
     */
    private View mTvUnreceive;
    private EditText etCode;
    /**
     * Created on first use and reused afterwards, so its single item is added only once.
     */
    private SelectDialog mDialog;
    /**
     * Created by the first startCountDown call and restarted by later ones; cancelled after a
     * successful check and in onDestroy.
     */
    private CountDownTimer mTimer;

    private String phoneNum;
    private TextView mTvCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registernextone);
        findViewById(R.id.title_left).setOnClickListener(this);
        final Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(this);
        etCode = (EditText) findViewById(R.id.code_et);
        // The next button is enabled while the field holds at least one character, whitespace
        // included; onClick trims the code and rejects blank input itself.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etCode.getText().length() > 0) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
        // The number must have at least 7 characters, because the display text below slices it at
        // offsets 3 and 7.
        phoneNum = getIntent().getStringExtra("mobile");
        String code = getIntent().getStringExtra("verifyCode");

        TextView tvNumber = ((TextView) findViewById(R.id.mTxtNumber));
        // Splits the digits 3-4-rest after the prefix; for example, 12345678901 shows as "+86 123
        // 4567 8901".
        tvNumber.setText("+86 " + phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, phoneNum.length()));
        mTvUnreceive = findViewById(R.id.mTxtUnReceive);
        mTvUnreceive.setOnClickListener(this);
        mTvCountDown = (TextView) findViewById(R.id.et_count_down);

        //模拟验证码
        if (StringUtil.isNotBlank(code)) {
            etCode.setText(code);
        }

        startCountDown();
    }

    /**
     * The first call builds a 60-second timer that ticks every second. Later calls restart that
     * same timer from 60 seconds and switch from the resend link back to the countdown text,
     * undoing what onFinish did.
     */
    private void startCountDown() {
        if (this.mTimer != null) {
            this.mTvCountDown.setVisibility(View.VISIBLE);
            this.mTvUnreceive.setVisibility(View.GONE);
            this.mTimer.start();
        } else {
            this.mTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59,400 ms left shows as 59 seconds.
                    mTvCountDown.setText("接收短信大概需要" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    // Resets the text to the full duration while the view is hidden, so a
                    // restarted countdown does not show the old value.
                    mTvCountDown.setText("接收短信大概需要60秒");
                    mTvCountDown.setVisibility(View.GONE);
                    mTvUnreceive.setVisibility(View.VISIBLE);
                }

            };
            this.mTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                showBackDialog();
                break;
            case R.id.mTxtUnReceive:
                showSendCodeDialog();
                break;
            case R.id.next:
                // Trimmed here, so an all-space entry that the watcher allowed is caught by the
                // blank check.
                String code = etCode.getText().toString().trim();
                if (StringUtil.isBlank(code)) {
                    ToastUtil.showMessage("请输入验证码");
                } else {
                    this.checkCode(code);
                }
                break;
        }
    }

    /**
     * 检查验证码
     */
    private void checkCode(String code) {
        // Closed by onComplete, not by the success handler.
        final ToastDialog dialog = new ToastDialog(this);
        dialog.showWaitMessage("验证中..");
        final ReqResult req = new ReqResult();
        // req is passed with the callback, and onGetSucc reads its code field. Only 0 moves on to
        // the password step; any other value shows an error dialog and keeps the user here to
        // retry.
        NetHelper.checkCode(this.phoneNum, code, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                if (req.code == 0) {
                    Intent intent = new Intent(RegisterNextOne.this, RegisterNextSecond.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("mobile", RegisterNextOne.this.phoneNum);
                    intent.putExtra("captcha", code);
                    startActivity(intent);
                    // Stops the countdown once the code is accepted; this activity is not
                    // finished, so going back from the next screen returns here.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                } else {
                    ConfirmDialog c = new ConfirmDialog(RegisterNextOne.this);
                    c.setTitle("验证码不正确，请重新输入").setSingleButtonListener("确定", null).show();
                }
            }

            @Override
            public void onComplete() {
                dialog.disWaitMessage();
            }
        }, req);
    }

    /**
     * Requests a new SMS code with type 1. On a zero result, any verifyCode found in the JSON
     * result is filled into the field, and the countdown restarts when isStartCountDown is true. A
     * JSON parse error is only logged, and the countdown still restarts after it.
     */
    private void sendMobileCode(final boolean isStartCountDown) {
        final ReqResult req = new ReqResult();
        NetHelper.sendCode(phoneNum, 1, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.code == 0) {

                    // 如果code存在即是用短信的验证码
                    try {
                        // The null check is needed because "" + null would give the non-blank text
                        // "null".
                        if (req.result != null && StringUtil.isNotBlank("" + req.result)) {
                            JSONObject obj = new JSONObject("" + req.result);
                            String code = obj.optString("verifyCode");
                            if (StringUtil.isNotBlank(code)) {
                                etCode.setText(code);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isStartCountDown) {
                        startCountDown();
                    }
                }
            }
        }, req);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops later ticks from updating views after the activity is gone.
        super.onDestroy();
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * 重新获取验证码弹出窗
     */
    private void showSendCodeDialog() {
        if (mDialog == null) {
            mDialog = new SelectDialog(this);
            mDialog.addItem("重新获取验证码", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMobileCode(true);
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    /**
     * 退出弹窗
     */
    private void showBackDialog() {
        // The first button gets no listener; only the second one dismisses the dialog and finishes
        // the activity.
        new ConfirmDialog(this).setTitle("验证码短信可能略有延迟，确定返回并重新开始？").setTwoButtonListener("等待", null, "重新开始", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }
}
