/*
 * Lets a user replace the bound phone number with a new number confirmed by a code. Tapping "get
 * code" asks AccountPresenterImpl to send a code. Its boolean return starts a 60-second countdown
 * that hides the button, and an error callback resets the countdown. The right action-bar button
 * checks both fields, then posts directly to the bind-mobile endpoint with oper "2". On success
 * the new number is stored through UserUtil and the screen closes. The single CountDownTimer is
 * created lazily, restarted on later requests and cancelled on destroy.
 */
package com.teldetor.businesscard.account.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.presenter.impl.AccountPresenterImpl;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class AlterPhoneNumber extends BaseActivity {

    private CommonActionBar mActionBar;
    private TextView mGetCodeTV;
    private EditText mPhoneNumberEditText;
    private EditText mCodeEditText;
    private TextView mDescriptionTV;
    private AccountPresenterImpl accountPresenter;
    /**
     * Created on the first countdown and reused afterwards; null until then.
     */
    private CountDownTimer mTimer;
    private TextView mCountTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone_number);
        initView();
        initData();
    }

    private void initView() {
        mActionBar = $(R.id.action_bar_alter_phone_number);
        mGetCodeTV = $(R.id.tv_get_authcode);
        mPhoneNumberEditText = $(R.id.et_phone_number);
        mCodeEditText = $(R.id.et_auth_code);
        mCountTV = $(R.id.tv_count);
        mDescriptionTV = $(R.id.tv_description);


    }

    private void initData() {
        mGetCodeTV.setOnClickListener(this);
        // The current username is appended to the description only when it is non-blank.
        if (StringUtil.isNotBlank(UserUtil.getUser().username)) {
            mDescriptionTV.setText(getString(R.string.title_change_bind_phone) + UserUtil.getUser().username);
        }
        mActionBar.setTitle(getString(R.string.alert_change_phone_number));
        mActionBar.setOnClickListener(R.id.left_button, this);
        mActionBar.setOnClickListener(R.id.right_button, this);
        accountPresenter = new AccountPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_button:
                finish();
                break;
            case R.id.tv_get_authcode:
                // sendMobileCode's boolean decides at once whether the countdown starts; if the
                // request later fails, onError hides the countdown again and shows the button.
                initCountTime(accountPresenter.sendMobileCode(mPhoneNumberEditText.getText().toString(), 1, new Callback() {
                    @Override
                    public void onSuccess(Object t) {
                        hideProgress();
                        ToastUtil.showMessage(getString(R.string.alert_send_code_success));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgress();
                        if (StringUtil.isNotBlank(msg)) {
                            ToastUtil.showMessage(msg);
                        }
                        initCountTime(false);
                    }
                }));
                break;

            case R.id.right_button:
                if(check()){
                    alterPhone();
                }

                break;

            default:
                break;
        }

    }

    /**
     * True shows the countdown in place of the button; false cancels any running timer and
     * restores the button with the label reset to "60".
     */
    private void initCountTime(boolean start) {
        if (start) {
            startCountDown();
            mGetCodeTV.setVisibility(View.GONE);
            mCountTV.setVisibility(View.VISIBLE);
        } else {
            if(mTimer!=null)mTimer.cancel();
            mCountTV.setText("60");
            mCountTV.setVisibility(View.GONE);
            mGetCodeTV.setVisibility(View.VISIBLE);

        }

    }

    private void alterPhone() {
        String path = "https://m.service.example/api/zm/w/account/bind-mobile/";
        final ReqResult req = new ReqResult();
        Map<String, String> params = new HashMap<String, String>();
        // NetHelper.parseParam runs first, so the keys put after it replace any same-named entry
        // it adds.
        NetHelper.parseParam(params);
        params.put("userId", UserUtil.getId());
        params.put("captcha", mCodeEditText.getText().toString());
        params.put("username", mPhoneNumberEditText.getText().toString());
        //oper   1-绑定手机号，2-替换手机号
        params.put("oper","2");
        NetAsynTask.connectByPost(path, params, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                // req.code is read from the parsed reply: 0 saves the new number as both username
                // and phone and closes the screen. 14003 and 14012 show the phone-registered and
                // code-error messages, and any other code shows a generic failure.
                if (req.code == 0) {
                    ToastUtil.showMessage(getString(R.string.alert_modify_success));
                    UserUtil.setUserName(mPhoneNumberEditText.getText().toString());
                    UserBean user = new UserBean();
                    user.phone = mPhoneNumberEditText.getText().toString();
                    // The saved UserBean is new and carries only the phone field.
                    UserUtil.setUser(user);
                    finish();

                } else if (req.code == 14003) {
                    ToastUtil.showMessage(getString(R.string.phone_has_registed));
                } else if (req.code == 14012) {
                    ToastUtil.showMessage(getString(R.string.code_error));
                } else {
                    ToastUtil.showMessage(getString(R.string.bing_fail));
                }
            }
        }, req);

    }

    /**
     * A second request restarts the existing timer from the full 60 seconds instead of creating
     * another.
     */
    private void startCountDown() {
        if (mTimer != null) {
            mCountTV.setVisibility(View.VISIBLE);
            mTimer.start();
        } else {
            // Ticks once a second for 60 seconds; for example, 59000 ms remaining is shown as
            // "59".
            mTimer = new CountDownTimer(60 * 1000, 1 * 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    mCountTV.setText(millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    // At the end the label is reset and the button returns, the same state
                    // initCountTime(false) produces.
                    mCountTV.setText("60");
                    mCountTV.setVisibility(View.GONE);
                    mGetCodeTV.setVisibility(View.VISIBLE);
                }


            }.start();
        }


    }


    /**
     * Shows a message for the first empty field found, phone before code, and returns false; only
     * non-blank input in both fields returns true.
     */
    private boolean check() {
        if (StringUtil.isBlank(mPhoneNumberEditText.getText().toString())) {
            ToastUtil.showMessage(getString(R.string.alert_phone_number));
            return false;
        }

        if (StringUtil.isBlank(mCodeEditText.getText().toString())) {
            ToastUtil.showMessage(getString(R.string.alert_phone_code));
            return false;
        }

        return true;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its callbacks stop updating views after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
