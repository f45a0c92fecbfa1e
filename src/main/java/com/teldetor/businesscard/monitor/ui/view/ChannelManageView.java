package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface ChannelManageView extends BaseView {

    /**
     * Carries the device serial, the channel and the new name of the renamed channel.
     */
    void onModifyNameSuccess(String deviceSerial, String channelNo, String newName);

}
