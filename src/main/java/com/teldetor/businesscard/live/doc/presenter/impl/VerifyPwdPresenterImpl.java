/*
 * Checks a password for a group and business id through VerifyPwdProviderImpl and reports the
 * outcome as toasts, notifying the view only when the check passes.
 */
package com.teldetor.businesscard.live.doc.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.bean.VerifyPwdBean;
import com.teldetor.businesscard.live.doc.presenter.VerifyPwdPresenter;
import com.teldetor.businesscard.live.doc.provider.impl.VerifyPwdProviderImpl;
import com.teldetor.businesscard.live.doc.view.VerifyPwdView;

public class VerifyPwdPresenterImpl extends BasePresenterImpl<VerifyPwdView> implements VerifyPwdPresenter {
    private VerifyPwdProviderImpl mProvider;

    public VerifyPwdPresenterImpl() {
        mProvider = new VerifyPwdProviderImpl();
    }

    @Override
    public void getVerifyPwd(String groupId, String bizId, String pwd) {
        // The request is composed with ThreadTransformer and observed by a ToastObserver. In
        // onSuccess, checkResult 1 calls verifyPwd(true) and shows a success toast, and 0 shows a
        // wrong-password toast. Any other value shows the server message, or a generic failure
        // text when that message is blank. The view is never called with false.
        mProvider.getVerifyPwd(groupId, bizId, pwd).compose(new ThreadTransformer<>()).subscribe(new ToastObserver<Result<VerifyPwdBean>>() {
            @Override
            public void onSuccess(Result<VerifyPwdBean> entity) {
                super.onSuccess(entity);
                VerifyPwdBean data = entity.data;
                if (data.checkResult == 1) {
                    getView().verifyPwd(true);
                    ToastUtil.showMessage("验证成功");
                }else if(data.checkResult == 0){
                    ToastUtil.showMessage("密码错误");
                } else {
                    ToastUtil.showMessage(StringUtil.isNotBlank(entity.message) ? entity.message : "验证失败");
                }
            }
        });
    }
}
