/*
 * Presenter contract: attach a view, drop it on release, and read back the current view.
 */
package com.teldetor.businesscard.base.presenter;

import com.teldetor.businesscard.base.view.BaseView;

public interface BasePresenter<T extends BaseView> {
    /**
     * 绑定视图
     * @param view 绑定的视图
     */
    void bindView(T view);

    /**
     * 释放视图
     */
    void release();

    T getView();
}
