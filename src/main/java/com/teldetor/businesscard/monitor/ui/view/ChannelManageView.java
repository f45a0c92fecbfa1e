package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface ChannelManageView extends BaseView {

    /**
     * Carries group, serial and channel so lists can find the renamed channel.
     */
    void onModifyNameSuccess(String groupId, String deviceSerial, String channelNo);

}
