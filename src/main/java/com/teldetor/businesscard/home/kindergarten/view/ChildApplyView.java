package com.teldetor.businesscard.home.kindergarten.view;

import com.teldetor.businesscard.base.view.BaseView;

/**
 * 提交入园申请界面回调
 */

public interface ChildApplyView extends BaseView{

    /**
     * 申请成功
     */
    void commitResult(int invite_num);
}
