/*
 * Handles the phone-number account steps for one Activity. Registration checks whether a number is
 * taken. Dialogs either confirm the number before a code is sent or offer login instead, bindPhone
 * attaches a number and password, and logout ends the session. Each network call makes a fresh
 * ReqResult, and that object is handed to the callback through setReq before the request starts.
 * The request fills the server code into that same object, so callbacks branch on req.code. Input
 * checks go through checkMobile, which shows the reason as a toast and returns false.
 */
package com.teldetor.businesscard.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.account.ui.RegisterNextOne;
import com.teldetor.businesscard.common.SaveAppInfo;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ValidateUtil;
import com.teldetor.businesscard.home.ui.Splash;
import com.teldetor.businesscard.im.utils.IMAuth;
import com.teldetor.businesscard.widget.ConfirmDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户帐号操作：注册(检查手机号、发送验证码)、绑定手机号、退出登录
 */
public class UserPresenterClass {

    /**
     * Used to build the dialogs, start the next screens and finish the current one.
     */
    private Activity mActivity;

    public UserPresenterClass(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 注册第一步：检查手机号是否已注册。结果通过 callback 返回，其 getReq() 为 ReqResult：
     * 10001 已注册，10002 未注册
     *
     * @return true 已发出请求；false 手机号不正确，未发出
     */
    public boolean register(EditText etUserName, NetCallback callback) {
        // Trimmed before validation, so surrounding spaces neither fail the format check nor reach
        // the server.
        String account = etUserName.getText().toString().trim();
        if (!checkMobile(account)) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        // The callback gets this object before the request runs, so its success handler reads the
        // code (10001 or 10002) from the same object the request fills.
        ReqResult req = new ReqResult();
        callback.setReq(req);
        NetAsynTask.connectByGet(Urls.parse("https://m.service.example/api/zm/w/account/account/check-username"),
                params, callback, req);
        return true;
    }

    /**
     * 手机号已注册：提示直接登录
     */
    public void showMobileExisted(final EditText etUserName) {
        // Read once when the dialog is built, so LoginActivity receives the number typed at that
        // moment even if the field changes while the dialog is open.
        final String account = etUserName.getText().toString().trim();
        new ConfirmDialog(mActivity)
                .setTitle("该手机号已注册，是否直接登录？")
                .setTwoButtonListener("取消", null, "登录", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("mobile", account);
                        mActivity.startActivity(intent);
                        // Finishing this screen means Back from the login screen does not return
                        // to registration.
                        mActivity.finish();
                    }
                })
                .show();
    }

    /**
     * 确认手机号后发送验证码，成功后进入填写验证码页
     *
     * @param account 手机号
     * @param type    验证码场景 1 注册
     */
    public void showConfirmDialog(final String account, final int type) {
        new ConfirmDialog(mActivity)
                .setTitle("确认手机号码")
                .setMessage("我们将发送验证码短信到这个号码：+86 " + account)
                .setTwoButtonListener("取消", null, "好", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        // A new ReqResult for each tap keeps the results of repeated sends apart;
                        // the wrapper and sendCode share it, so onGetSucc sees this request's
                        // code.
                        final ReqResult req = new ReqResult();
                        NetHelper.sendCode(account, type, new NetCallbackWrapper(req) {
                            @Override
                            public void onGetSucc() {
                                super.onGetSucc();
                                // Only code 0 moves on to the code entry screen; any other code
                                // keeps the user on this screen.
                                if (req.code == 0) {
                                    Intent intent = new Intent(mActivity, RegisterNextOne.class);
                                    intent.putExtra("mobile", account);
                                    // May be null, because parseVerifyCode yields a value only
                                    // when the response carries a result holding a verifyCode
                                    // field.
                                    intent.putExtra("verifyCode", parseVerifyCode(req));
                                    mActivity.startActivity(intent);
                                }
                            }
                        }, req);
                    }
                })
                .show();
    }

    /**
     * 发送短信验证码
     *
     * @return true 已发出请求；false 手机号不正确，未发出
     */
    public boolean sendMobileCode(String mobile, int type, NetCallback callback) {
        if (!checkMobile(mobile)) {
            return false;
        }
        ReqResult req = new ReqResult();
        callback.setReq(req);
        // The number sent is trimmed the same way checkMobile trims it before its format test, so
        // the value that was validated is the value that is submitted.
        NetHelper.sendCode(mobile.trim(), type, callback, req);
        return true;
    }

    /**
     * 绑定手机号并设置登录密码
     *
     * @param phone    手机号
     * @param password 登录密码(明文，提交 MD5)
     * @param code     短信验证码
     * @param telno    绑定的手机号(登录名)
     * @return true 已发出请求或已提示手机号错误；false 密码不符合要求(6-16 位)，未发出
     */
    public boolean bindPhone(String phone, String password, String code, String telno, NetCallback callback) {
        // An invalid number returns true, not false: checkMobile has already shown the reason, and
        // false is reserved for a password outside 6 to 16 characters.
        if (!checkMobile(phone)) {
            return true;
        }
        // Length is counted in Java chars, so lengths 6 and 16 pass, while 5 or 17 return false
        // without any toast from here.
        if (StringUtil.isBlank(password) || password.length() < 6 || password.length() > 16) {
            return false;
        }
        // A non-blank telno becomes the login name; otherwise the trimmed phone is used, for
        // example when telno is null.
        final String username = StringUtil.isNotBlank(telno) ? telno.trim() : phone.trim();
        // Only the lower-case MD5 of the password is sent, and only that hash is stored locally
        // after success.
        final String md5Password = MD5.md5Lower(password);
        final ReqResult req = new ReqResult();
        // The caller's callback is wrapped rather than passed on directly, so local account data
        // is updated before the caller hears of success.
        final NetCallback target = callback;
        target.setReq(req);
        Map<String, String> params = new HashMap<>();
        // Common parameters go in first, so the keys put afterwards overwrite any common entry
        // with the same name.
        NetHelper.parseParam(params);
        params.put("userId", UserUtil.getId());
        params.put("captcha", code);
        params.put("password", md5Password);
        params.put("username", username);
        //oper   1-绑定手机号，2-替换手机号
        params.put("oper", "1");
        NetAsynTask.connectByPost(Urls.parse("https://m.service.example/api/zm/w/account/bind-mobile/"), params,
                new NetCallback() {
                    @Override
                    public void onGetSucc() {
                        // Only a zero code updates the stored username and password hash, so local
                        // login data matches what the server accepted.
                        if (req.code == 0) {
                            UserUtil.setUserName(username);
                            UserUtil.updatePassword(md5Password);
                        }
                        // Forwarded on every success response whatever its code, so the caller
                        // must still check req.code itself.
                        target.onGetSucc();
                    }

                    @Override
                    public void onGetFaild() {
                        target.onGetFaild();
                    }

                    @Override
                    public void onGetError() {
                        target.onGetError();
                    }

                    @Override
                    public void onComplete() {
                        target.onComplete();
                    }
                }, req);
        return true;
    }

    /**
     * 退出登录：通知服务器，退出云信，清除本地帐号，回到启动(登录)页
     */
    public static void logout(Context context) {
        // The server is notified only while a user is logged in, but the local teardown below runs
        // in every case.
        if (UserUtil.isLogin()) {
            SaveAppInfo.getInstance().logoutServer();
        }
        // Steps run in this order: server notice, IM logout, local account cleared, then the
        // splash screen.
        IMAuth.logout();
        UserUtil.logout();
        Intent intent = new Intent(context, Splash.class);
        // NEW_TASK lets a non-Activity Context start the screen, and CLEAR_TASK removes the
        // existing screens of the task, so Back cannot return to pages of the logged-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Blank and malformed numbers get different toasts; the format test runs on the trimmed text,
     * so spaces alone never make a number invalid.
     */
    private boolean checkMobile(String mobile) {
        if (StringUtil.isBlank(mobile)) {
            ToastUtil.showMessage("请输入手机号");
            return false;
        }
        if (!ValidateUtil.isPhoneValid(mobile.trim())) {
            ToastUtil.showMessage("手机号格式不正确");
            return false;
        }
        return true;
    }

    private static String parseVerifyCode(ReqResult req) {
        // 测试环境下服务器会返回验证码，直接填入
        if (req.result != null && StringUtil.isNotBlank(req.result + "")) {
            try {
                // optString gives an empty string when the key is absent; malformed JSON is caught
                // here and falls through to null.
                return new JSONObject(req.result + "").optString("verifyCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
