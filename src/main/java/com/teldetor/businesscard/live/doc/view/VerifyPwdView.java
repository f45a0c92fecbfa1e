/*
 * Receives true or false once an entered code has been checked.
 */
package com.teldetor.businesscard.live.doc.view;

import com.teldetor.businesscard.base.view.BaseView;

/**
 * 文档授权码的验证
 */

public interface VerifyPwdView extends BaseView {
    void verifyPwd(boolean result);
}
