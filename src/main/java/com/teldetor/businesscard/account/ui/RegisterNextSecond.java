/*
 * Finishes registration or a password change after the code step; the type, number and code arrive
 * in the Intent. A shared watcher enables the finish button while both password fields are
 * non-empty. On click, the entries are checked for presence, equality and a 6–16 length before
 * registerFinish sends a PUT carrying the lowercase MD5 of the password. A zero result stores the
 * returned flags and chains into login. For type 1, login hands off to DataBuilder and then the
 * home screen; type 2 and failed logins go to LoginActivity. The one loading dialog is passed
 * along this chain and closed by whichever step ends it.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.provider.req.ReqRegister;
import com.teldetor.businesscard.account.provider.req.RequestLogin;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.PageName;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.DataBuilder;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.home_v2.util.HomeNavigator;
import com.teldetor.businesscard.im.utils.IMAuth;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.zm.widget.CommonActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第二步
 */
public class RegisterNextSecond extends SimpleActivity {

    /**
     * Defaults to 0 when the Intent lacks it; with 0, registerFinish shows no loading text and the
     * back key finishes without asking.
     */
    private int mType;//操作类型:1:注册  2:修改密码
    private String phoneNum;
    private String captcha;
    private EditText etPassword1, etPassword2;
    private TextView tvRegisterFinish;

    /**
     * Filled from the register response before login is started.
     */
    private int isFirstLogin;
    private int loginGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registernextsecond);

        //获取操作类型
        mType = getIntent().getIntExtra("type", 0);
        phoneNum = getIntent().getStringExtra("mobile");
        captcha = getIntent().getStringExtra("captcha");

        //EditText 监听内容变化
        PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher();

        etPassword1 = (EditText) findViewById(R.id.etPassword1);
        etPassword1.addTextChangedListener(passwordTextWatcher);

        etPassword2 = (EditText) findViewById(R.id.etPassword2);
        etPassword2.addTextChangedListener(passwordTextWatcher);

        //完成
        tvRegisterFinish = (TextView) findViewById(R.id.title_right);
        tvRegisterFinish.setOnClickListener(this);

        //返回
        findViewById(CommonActionBar.NAVIGATION_ID).setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        // Passes mType so that registration and password change can get different page names.
        return PageName.getName(this.getClass(), mType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == CommonActionBar.NAVIGATION_ID) {
            showBackDialog();
        }
        // 注册完成
        if (v.getId() == R.id.title_right) {
            // Not trimmed, so spaces count toward the length and must match in both fields.
            String password1 = etPassword1.getText().toString();
            String password2 = etPassword2.getText().toString();

            if (TextUtils.isEmpty(password1)) {
                ToastUtil.showMessage("请输入密码");
            } else if (TextUtils.isEmpty(password2)) {
                ToastUtil.showMessage("请再次输入密码");
            } else if (!password1.equals(password2)) {
                ToastUtil.showMessage("两次填写的密码不一致");
            } else if (password1.length() > 16 || password1.length() < 6) {
                ToastUtil.showMessage("密码必须是6-16位字符组成");
            } else {
                registerFinish(password1);
            }
        }


    }

    /**
     * 注册完成
     */
    private void registerFinish(final String passWord) {
        // Sends the username, hashed password, captcha and type as a PUT; only the MD5 hex is
        // sent, and the plain password is kept to pass on to login.
        final LoadingDialog dialog = new LoadingDialog(this);
        if (mType == 1) {
            dialog.show("注册中..");
        } else if (mType == 2) {
            dialog.show("设置中..");
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", phoneNum);
        map.put("password", MD5.md5Lower(passWord));
        map.put("captcha", captcha);
        map.put("type", "" + mType);
        final ReqRegister req = new ReqRegister();
        NetAsynTask.connectByPut(Constant.url_base_api_w + "account/password", map, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // On success the dialog stays open and is handed to login; every other path closes
                // it here.
                if (req.code == 0) {
                    isFirstLogin = req.isFirstLogin;
                    loginGuide = req.loginGuide;
                    login(passWord, dialog);
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onGetError() {
                super.onGetError();
                dialog.dismiss();
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                dialog.dismiss();
            }
        }, req);
    }

    /**
     * 登录
     */
    private void login(String passWord, final LoadingDialog dialog) {
        // Built with the plain password and passed as the result holder; onGetSucc reads its code,
        // userId and md5Password.
        final RequestLogin req = new RequestLogin(passWord);
        NetHelper.login(phoneNum, passWord, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // This toast is shown for type 2 before the code is checked, so it appears even
                // when the login returns non-zero.
                if (mType == 2) {
                    ToastUtil.showMessage("密码修改成功，请重新登录");
                }
                if (req.code == 0) {
                    // For registration, flags the app as coming from registration and logs into IM
                    // with the returned id and hashed password. It then builds data before opening
                    // the home screen.
                    if (mType == 1) {
                        App.getAppLike().isFromRegist = true;
                        IMAuth.login(req.userId, req.md5Password);
                        // DataBuilder takes over the loading dialog
                        new DataBuilder(mCon)
                                .setLoadingDialog(dialog)
                                .start(new Callback<Object>() {
                                    @Override
                                    public void execute(Object bean) {
                                        HomeNavigator.startHome(mCon);
                                    }
                                });
                        // Skips the dismiss at the end of this method, leaving the dialog open
                        // while data loads.
                        return;
                    } else if (mType == 2) {
                        gotoLogin();
                    }
                } else {
                    // A non-zero login result, for either type, goes to the login screen with the
                    // number pre-filled.
                    gotoLogin();
                }
                dialog.dismiss();
            }

            @Override
            public void onGetError() {
                super.onGetError();
                dialog.dismiss();
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                dialog.dismiss();
            }
        }, req);
    }

    private void gotoLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("mobile", phoneNum);
        // If LoginActivity is already in the task, the activities above it, including this one,
        // are cleared and it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The finish button turns red and enabled only when both fields have text; otherwise
            // it is disabled and gray.
            if (etPassword1.getText().length() > 0 && etPassword2.getText().length() > 0) {
                tvRegisterFinish.setBackground(ContextCompat.getDrawable(RegisterNextSecond.this, R.drawable.bg_circle_red));
                tvRegisterFinish.setEnabled(true);
            } else {
                tvRegisterFinish.setEnabled(false);
                tvRegisterFinish.setBackground(ContextCompat.getDrawable(RegisterNextSecond.this, R.drawable.bg_circle_light_gray));
            }
        }
    }

    /**
     * 退出弹窗
     */
    private void showBackDialog() {
        // Only registration asks for confirmation; any other type finishes directly.
        if (mType == 1) {
            new ConfirmDialog(this).setTitle("完成这这一步就注册成功了，确定要返回吗？").setTwoButtonListener("取消", null, "返回", new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View v) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }
}
