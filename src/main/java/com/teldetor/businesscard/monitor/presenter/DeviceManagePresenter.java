package com.teldetor.businesscard.monitor.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.monitor.ui.view.DeviceManageView;

/**
 * On success, both change methods post a MonitorEvent that carries groupId and serialNo, so list
 * holders can refresh.
 */
public interface DeviceManagePresenter extends BasePresenter<DeviceManageView> {

    /**
     * 校验设备名称
     *
     * @param name 待校验名称
     * @return true：校验通过 false：校验失败
     */
    boolean checkDeviceName(String name);

    /**
     * 修改名称
     *
     * @param groupId  圈群id
     * @param serialNo 序列号
     * @param name     新名称
     */
    void modifyDeviceName(String groupId, String serialNo, String name);

    /**
     * 删除设备
     *
     * @param groupId  圈群id
     * @param serialNo 序列号
     */
    void remove(String groupId, String serialNo);
}
