/*
 * Checks a live session password by calling DocumentService and mapping the reply through
 * VerifyPwdConverter into a VerifyPwdBean.
 */
package com.teldetor.businesscard.live.doc.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.bean.VerifyPwdBean;
import com.teldetor.businesscard.live.doc.provider.VerifyPwdProvider;
import com.teldetor.businesscard.live.doc.provider.converter.VerifyPwdConverter;
import com.teldetor.businesscard.live.doc.service.DocumentService;

import io.reactivex.Observable;

/**
 * @ClassName VerifyPwdProviderImpl 验证密码
 */

public class VerifyPwdProviderImpl implements VerifyPwdProvider {
    private DocumentService mService;

    public VerifyPwdProviderImpl() {
        mService = Requester.get().create(DocumentService.class);
    }

    @Override
    public Observable<Result<VerifyPwdBean>> getVerifyPwd(String id, String liveId, String pwd) {
        // The service receives liveId first, then id, the password and UserUtil.getId(). No
        // ThreadTransformer is composed here, so the Observable keeps whatever scheduling the
        // service call gives it.
        return mService.getVerifyPwd(liveId, id, pwd, UserUtil.getId())
                .map(new VerifyPwdConverter());
    }
}
