package com.teldetor.businesscard.leaving.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.leaving.ui.view.LeavingView;

/**
 * 留言
 */

public interface LeavingPresenter extends BasePresenter<LeavingView> {
    /**
     * 获取留言列表
     *
     * @param id    名片id
     * @param fresh true-刷新
     */
    void requestMsgList(String id, boolean fresh);

    /**
     * 提交新内容
     *
     * @param id      名片id
     * @param content 内容
     */
    void postLeaving(String id, String content);

}
