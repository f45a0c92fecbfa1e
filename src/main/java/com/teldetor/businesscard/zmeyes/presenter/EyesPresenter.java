/*
 * Declares the presenter call that fetches the purchase URL for its view.
 */
package com.teldetor.businesscard.zmeyes.presenter;

public interface EyesPresenter {
    /**
     * 获取购买正明天眼的url
     */
    void  getBuyZMEyesUrl();

}
