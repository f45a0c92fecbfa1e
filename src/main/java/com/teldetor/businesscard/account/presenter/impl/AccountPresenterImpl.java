/*
 * Checks a phone number and, when it passes, asks AccountProvider to send an SMS code, with the
 * result going straight to the caller's Callback. The boolean return tells the caller whether a
 * request went out. A progress indicator is shown only when the Context is a BaseView.
 */
package com.teldetor.businesscard.account.presenter.impl;

import android.content.Context;

import com.teldetor.base.net.Callback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.provider.AccountProvider;
import com.teldetor.businesscard.account.provider.impl.AccountProviderImpl;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.utils.ValidateUtil;

/**
 * 帐号相关操作(获取短信验证码)
 */
public class AccountPresenterImpl {

    private Context mContext;
    private AccountProvider mAccountProvider;

    public AccountPresenterImpl(Context context) {
        this.mContext = context;
        this.mAccountProvider = new AccountProviderImpl();
    }

    /**
     * 发送短信验证码
     *
     * @param mobile   手机号
     * @param type     验证码场景
     * @param callback 结果
     * @return true 已发出请求(可开始倒计时)；false 手机号不正确，未发出
     */
    public boolean sendMobileCode(String mobile, int type, Callback callback) {
        // A blank number and a malformed one get different toasts, and in both cases no request is
        // made.
        if (StringUtil.isBlank(mobile)) {
            ToastUtil.showMessage("请输入手机号");
            return false;
        }
        if (!ValidateUtil.isPhoneValid(mobile.trim())) {
            ToastUtil.showMessage("手机号格式不正确");
            return false;
        }
        // This class never hides the progress indicator it shows here.
        if (mContext instanceof BaseView) {
            ((BaseView) mContext).showProgress();
        }
        // Trimmed the same way as the format check above, so the validated text is exactly what is
        // sent.
        mAccountProvider.sendCode(mobile.trim(), type, callback);
        return true;
    }
}
