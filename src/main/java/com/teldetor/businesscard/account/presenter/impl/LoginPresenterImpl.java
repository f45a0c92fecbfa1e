/*
 * Runs password login for a screen. A blank account or password stops with a toast. Otherwise
 * progress is shown and AccountProvider.login is called. Both outcomes hide the progress first;
 * success hands the RequestLogin to the LoginViewAction, and failure shows the server message as a
 * toast, or a fallback when that message is blank. Progress calls act only when the Context is a
 * BaseView.
 */
package com.teldetor.businesscard.account.presenter.impl;

import android.content.Context;

import com.teldetor.base.net.Callback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.provider.AccountProvider;
import com.teldetor.businesscard.account.provider.impl.AccountProviderImpl;
import com.teldetor.businesscard.account.provider.req.RequestLogin;
import com.teldetor.businesscard.account.view.LoginViewAction;
import com.teldetor.businesscard.base.view.BaseView;

/**
 * 手机号+密码登录：提交帐号密码(密码 MD5)，成功后把 RequestLogin 交给 LoginViewAction.loginAction
 */
public class LoginPresenterImpl {

    private Context mContext;
    private LoginViewAction mViewAction;
    private AccountProvider mAccountProvider;

    public LoginPresenterImpl(Context context, LoginViewAction viewAction) {
        this.mContext = context;
        this.mViewAction = viewAction;
        this.mAccountProvider = new AccountProviderImpl();
    }

    /**
     * 登录
     *
     * @param account  帐号(手机号)
     * @param password 明文密码
     */
    public void login(String account, String password) {
        if (StringUtil.isBlank(account)) {
            ToastUtil.showMessage("请输入帐号");
            return;
        }
        if (StringUtil.isBlank(password)) {
            ToastUtil.showMessage("请输入密码");
            return;
        }
        showProgress();
        // Only the account is trimmed; the password is passed exactly as typed, so leading or
        // trailing spaces count as part of it.
        mAccountProvider.login(account.trim(), password, new Callback<RequestLogin>() {
            @Override
            public void onSuccess(RequestLogin req) {
                hideProgress();
                mViewAction.loginAction(req);
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                // An empty or whitespace-only msg falls back to the generic retry prompt.
                ToastUtil.showMessage(StringUtil.isNotBlank(msg) ? msg : "登录失败，请稍候重试..");
            }
        });
    }

    /**
     * A Context that is not a BaseView gets no progress display, and login still proceeds.
     */
    private void showProgress() {
        if (mContext instanceof BaseView) {
            ((BaseView) mContext).showProgress("登录中...");
        }
    }

    private void hideProgress() {
        if (mContext instanceof BaseView) {
            ((BaseView) mContext).hideProgress();
        }
    }
}
