/*
 * Single callback through which the view receives an int supportExt value.
 */
package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface ConfigWifiView extends BaseView {

    void getDeviceInfo(int supportExt);

}
