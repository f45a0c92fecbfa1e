/*
 * Lets the user set a password with a phone number and a verification code. When the current user
 * has a non-blank username, the phone field is filled with it and locked, code requests use type
 * 0, and submitting calls setPassword. Otherwise the user types a phone number, requests use type
 * 1, and submitting calls bindPhone to bind that number and set the password. Both submit paths
 * check for a length of 6–12, POST the lowercase MD5 of the password with the captcha and
 * username, and on code 0 show a success message, finish and log out. Requesting a code starts a
 * 60-second countdown at once, and a failed send cancels and resets it.
 */
package com.teldetor.businesscard.account.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.presenter.UserPresenterClass;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class SettingPassword extends SimpleActivity {

    private EditText mPhoneNumberEditText;
    private EditText mCodeEditText;
    private TextView mCountTV;
    private TextView mGetCodeTV;
    private EditText mPasswordEditText;
    private CountDownTimer mTimer;
    /**
     * This field is set only when the logged-in user has a non-blank username, and whether it is
     * set decides between change-password mode and bind-phone mode.
     */
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        initView();
    }

    private void initView() {
        CommonActionBar actionBar = (CommonActionBar) $(R.id.action_bar_setting_password);
        actionBar.setTitle(getString(R.string.set_password_m));
        actionBar.setOnClickListener(R.id.left_button, this);
        actionBar.setOnClickListener(R.id.right_button, this);
        mGetCodeTV = (TextView) $(R.id.tv_get_authcode);
        mGetCodeTV.setOnClickListener(this);
        mPhoneNumberEditText = (EditText) $(R.id.et_phone_number);
        mCodeEditText = (EditText) $(R.id.et_auth_code);
        mPasswordEditText = (EditText) $(R.id.et_password);
        mCountTV = (TextView) $(R.id.tv_count);
        if (UserUtil.getUser() != null && StringUtil.isNotBlank(UserUtil.getUser().username)) {
            username = UserUtil.getUser().username;
            mPhoneNumberEditText.setText(username);
            // Locking the field makes the code request and the new password target the account's
            // own username.
            mPhoneNumberEditText.setEnabled(false);
        }
    }


    /**
     * A blank phone number only shows a toast. Otherwise the get-code link is swapped for the
     * count label and the countdown starts before the request goes out, so repeat taps are blocked
     * while the server responds.
     */
    private void sendMobileCode() {
        String phone = mPhoneNumberEditText.getText().toString();
        if (StringUtil.isBlank(phone)) {
            ToastUtil.showMessage("请输入手机号");
        } else {
            mGetCodeTV.setVisibility(View.GONE);
            mCountTV.setVisibility(View.VISIBLE);
            startCountDown();

            // The value is kept in the field because the callback below reads type to tell the
            // binding case apart.
            type = StringUtil.isNotBlank(username) ? 0 : 1;
            ReqResult req = new ReqResult();
            NetHelper.sendCode(phone, type, new NetCallbackAdapter() {
                @Override
                public void onGetSucc() {
                    if (req.code == 0) {
                        ToastUtil.showMessage("验证码发送成功");
                    } else if (type == 1 && req.code == 10001) {
                        ToastUtil.showMessage("该手机号已经注册");
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mCountTV.setText("60");
                        mCountTV.setVisibility(View.GONE);
                        mGetCodeTV.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showMessage(req.message);
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mCountTV.setText("60");
                        mCountTV.setVisibility(View.GONE);
                        mGetCodeTV.setVisibility(View.VISIBLE);
                    }
                }
            }, req);
        }
    }
    private int type;//获取验证码的类型  0修改密码 1绑定手机


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                // check() only rejects blank fields; the password length is checked later inside
                // setPassword and bindPhone.
                if (check()) {
                    if (StringUtil.isNotBlank(username)) {
                        setPassword();
                    } else {
                        bindPhone();
                    }
                }
                break;
            case R.id.tv_get_authcode:
                sendMobileCode();
                break;
            default:
                break;
        }
    }


    //通过手机号+验证码设置密码
    private void setPassword() {
        String pwd = mPasswordEditText.getText().toString();
        // For example, a 5-character password is rejected, while 6 and 12 are accepted and 13 is
        // rejected.
        if (pwd.length() < 6 || pwd.length() > 12) {
            ToastUtil.showMessage("密码由6-12个字符组成，请重新输入");
        } else {
            // Only the lowercase MD5 of the password is sent, never the typed text.
            String md5Pwd = MD5.md5Lower(pwd);
            ReqResult req = new ReqResult();
            Map<String, String> params = new HashMap<String, String>();
            params.put("captcha", mCodeEditText.getText().toString());
            params.put("password", md5Pwd);
            params.put("username", mPhoneNumberEditText.getText().toString());
            NetAsynTask.connectByPost("https://m.cardapp.example/api/zm/w/account/password/set/", params, new NetCallbackAdapter() {
                @Override
                public void onGetSucc() {
                    if (req.code == 0) {
                        onChangeSuccess();
                    } else if (req.code == 14012) {
                        ToastUtil.showMessage("验证码错误");
                    } else {
                        ToastUtil.showMessage("修改失败");
                    }
                }
            }, req);
        }
    }


    //绑定手机号并设置密码
    private void bindPhone() {
        String pwd = mPasswordEditText.getText().toString();
        if (pwd.length() < 6 || pwd.length() > 12) {
            ToastUtil.showMessage("密码由6-12个字符组成，请重新输入");
        } else {
            String md5Pwd = MD5.md5Lower(pwd);
            ReqResult req = new ReqResult();
            Map<String, String> params = new HashMap<String, String>();
            params.put("captcha", mCodeEditText.getText().toString());
            params.put("password", md5Pwd);
            params.put("username", mPhoneNumberEditText.getText().toString());
            // Only the bind request carries oper set to "1".
            params.put("oper", "1");
            NetAsynTask.connectByPost("https://m.cardapp.example/api/zm/w/account/bind-mobile/", params, new NetCallbackAdapter() {
                @Override
                public void onGetSucc() {
                    if (req.code == 0) {
                        onChangeSuccess();
                    } else if (req.code == 14003) {
                        ToastUtil.showMessage("手机号已经注册");
                    } else if (req.code == -1) {
                        ToastUtil.showMessage("验证码错误");
                    }
                }
            }, req);
        }
    }


    /**
     * After a success the screen closes and the user is logged out, so the next login has to use
     * the new password.
     */
    private void onChangeSuccess() {
        ToastUtil.showMessage("修改成功,请重新登录。");
        finish();
        UserPresenterClass.logout(this);
    }

    private void startCountDown() {
        // A timer that already exists is reused: the label is shown again and start() runs it from
        // 60 seconds.
        if (mTimer != null) {
            mCountTV.setVisibility(View.VISIBLE);
            mTimer.start();
        } else {
            mTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 42300 ms remaining shows "42".
                    mCountTV.setText("" + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // The label is reset to "60" so it reads correctly the next time it is shown,
                    // before the first tick.
                    mCountTV.setText("60");
                    mCountTV.setVisibility(View.GONE);
                    mGetCodeTV.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    private boolean check() {
        if (StringUtil.isBlank(mPhoneNumberEditText.getText().toString())) {
            ToastUtil.showMessage("请输入手机号");
            return false;
        }
        if (StringUtil.isBlank(mCodeEditText.getText().toString())) {
            ToastUtil.showMessage("请输入验证码");
            return false;
        }
        if (StringUtil.isBlank(mPasswordEditText.getText().toString())) {
            ToastUtil.showMessage("请输入密码");
            return false;
        }
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending ticks from updating views after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
