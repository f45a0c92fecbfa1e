package com.teldetor.businesscard.monitor.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.monitor.ui.view.ChannelManageView;

/**
 * The implementation runs checkChannelName before renaming. An invalid name ends the call without
 * any request.
 */
public interface ChannelManagePresenter extends BasePresenter<ChannelManageView> {

    /**
     * 校验通道名称
     *
     * @param name 待校验名称
     * @return true：校验通过 false：校验失败
     */
    boolean checkChannelName(String name);

    /**
     * 修改通道名称
     *
     * @param groupId   圈群id
     * @param serialNo  设备序列号
     * @param channelNo 通道号
     * @param name      新名称
     */
    void modifyChannelName(String groupId, String serialNo, String channelNo, String name);
}
