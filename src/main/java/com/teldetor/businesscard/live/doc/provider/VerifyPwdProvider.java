package com.teldetor.businesscard.live.doc.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.live.bean.VerifyPwdBean;

import io.reactivex.Observable;

/**
 * @ClassName VerifyPwdProvider 验证密码
 */

public interface VerifyPwdProvider {
    /**
     * @param id     当前用户ID
     * @param liveId 直播ID
     * @param pwd    密码
     * @return Observable<Result<VerifyPwdBean>>
     */
    Observable<Result<VerifyPwdBean>> getVerifyPwd(String id, String liveId, String pwd);
}
