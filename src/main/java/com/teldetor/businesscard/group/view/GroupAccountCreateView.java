/*
 * Callback a screen implements to receive the resulting CircleBean when creation completes.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.CircleBean;

public interface GroupAccountCreateView extends BaseView {

    void onComplete(CircleBean circleBean);

}
