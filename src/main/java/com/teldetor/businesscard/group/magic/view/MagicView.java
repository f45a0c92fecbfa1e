/*
 * Callback a view implements to learn that an interface request has finished.
 */
package com.teldetor.businesscard.group.magic.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface MagicView extends BaseView{


    //完成接口请求
    void onRequestComplete();
}
