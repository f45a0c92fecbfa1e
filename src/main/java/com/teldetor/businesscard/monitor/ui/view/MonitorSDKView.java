/*
 * Single callback that hands a requested MonitorTokenBean to the implementing view.
 */
package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.monitor.bean.MonitorTokenBean;

public interface MonitorSDKView extends BaseView {

    void onRequestToken(MonitorTokenBean tokenBean);

}
