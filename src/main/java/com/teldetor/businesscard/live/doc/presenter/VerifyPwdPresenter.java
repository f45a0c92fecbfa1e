/*
 * Declares one password check that takes auth, group id and report id strings.
 */
package com.teldetor.businesscard.live.doc.presenter;

public interface VerifyPwdPresenter {
    /**
     * 验证密码
     */
    void getVerifyPwd(String auth, String groupId, String reportId);
}
