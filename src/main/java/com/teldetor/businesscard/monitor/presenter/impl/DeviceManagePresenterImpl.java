/*
 * Checks and submits device renames and removes a device from a group, using the same name rules
 * as channel renaming. Each request is observed through a DialogObserver bound to the view. On
 * success the code first updates the view, then shows a message, then posts a MonitorEvent so
 * other screens can refresh.
 */
package com.teldetor.businesscard.monitor.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.monitor.consts.MonitorEvent;
import com.teldetor.businesscard.monitor.presenter.DeviceManagePresenter;
import com.teldetor.businesscard.monitor.provider.MonitorProvider;
import com.teldetor.businesscard.monitor.provider.impl.MonitorProviderImpl;
import com.teldetor.businesscard.monitor.ui.view.DeviceManageView;

public class DeviceManagePresenterImpl extends BasePresenterImpl<DeviceManageView> implements DeviceManagePresenter {

    private MonitorProvider mMonitorProvider = new MonitorProviderImpl();

    @Override
    public boolean checkDeviceName(String name) {
        if (StringUtil.isBlank(name)) {
            getView().showMsg("请输入设备名称");
            return false;
        } else if (name.length() > 20) {
            getView().showMsg("设备名称不能超过20个字");
            return false;
        } else if (!name.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]+")) {
            getView().showMsg("设备名称只能包含中文、英文和数字");
            return false;
        }

        return true;
    }

    @Override
    public void modifyDeviceName(final String groupId, final String serialNo, final String name) {
        // The rename validates again before sending, and a failing check has already shown its own
        // message.
        if (!checkDeviceName(name)) {
            return;
        }

        mMonitorProvider.modifyDeviceName(groupId, serialNo, name)
                .bind(getView())
                .subscribe(new DialogObserver<Result>(getView()) {
                    @Override
                    public void onSuccess(Result o) {
                        // serialNo lets the view find which device to rename, since names are not
                        // unique keys.
                        getView().onModifyNameSuccess(serialNo, name);

                        getView().showMsg("修改成功");

                        // 通知刷新列表
                        RxBus.getDefault().post(new MonitorEvent.ModifyDeviceName(groupId, serialNo, name));
                    }
                });
    }

    @Override
    public void remove(final String groupId, final String serialNo) {
        // Removal goes through unbindDevice with no client-side check. serialNo is final because
        // the success callback passes it to onRemoved and to the RemoveDevice event.
        mMonitorProvider.unbindDevice(groupId, serialNo)
                .bind(getView())
                .subscribe(new DialogObserver<Result>(getView()) {
                    @Override
                    public void onSuccess(Result o) {
                        getView().onRemoved(serialNo);

                        getView().showMsg("删除成功");

                        // 通知刷新列表
                        RxBus.getDefault().post(new MonitorEvent.RemoveDevice(groupId, serialNo));
                    }
                });
    }
}
