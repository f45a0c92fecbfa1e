/*
 * Declares the presenter call that loads the list for two filter values.
 */
package com.teldetor.businesscard.zmeyes.presenter;

public interface ZMEyesListPresenter {
    /**
     * 获取录播列表
     */
    void  getZMEyesData(String videoOver, String liveSource);
}
