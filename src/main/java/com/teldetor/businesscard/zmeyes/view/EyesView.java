/*
 * Callback interface a view implements to receive a purchase URL string.
 */
package com.teldetor.businesscard.zmeyes.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface EyesView extends BaseView {
    /**
     * 获取购买智眸眼设备的URL
     * @param buyUrl
     */
    void getBuyZMEyesUrl(String buyUrl);
}
