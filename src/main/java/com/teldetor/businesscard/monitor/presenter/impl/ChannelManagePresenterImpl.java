/*
 * Checks and submits a new name for one monitoring channel. modifyChannelName runs
 * checkChannelName itself, so an invalid name stops with its prompt shown and no request sent. On
 * success the view gets the new name, a success message is shown, and a ModifyChannelName event is
 * posted on RxBus so other screens holding the list can update.
 */
package com.teldetor.businesscard.monitor.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.monitor.consts.MonitorEvent;
import com.teldetor.businesscard.monitor.presenter.ChannelManagePresenter;
import com.teldetor.businesscard.monitor.provider.MonitorProvider;
import com.teldetor.businesscard.monitor.provider.impl.MonitorProviderImpl;
import com.teldetor.businesscard.monitor.ui.view.ChannelManageView;

public class ChannelManagePresenterImpl extends BasePresenterImpl<ChannelManageView> implements ChannelManagePresenter {

    private MonitorProvider mMonitorProvider = new MonitorProviderImpl();

    @Override
    public boolean checkChannelName(String name) {
        // The checks run in order (blank, length, characters) and only the first failing check's
        // message is shown.
        if (StringUtil.isBlank(name)) {
            getView().showMsg("请输入监控名称");
            return false;
        } else if (name.length() > 20) {
            getView().showMsg("监控名称不能超过20个字");
            return false;
        } else if (!name.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]+")) {
            getView().showMsg("监控名称只能包含中文、英文和数字");
            return false;
        }

        return true;
    }

    @Override
    public void modifyChannelName(final String groupId, final String serialNo, final String channelNo, final String name) {
        // This check is repeated here so that an unchecked name never reaches the server; the
        // failing check has already shown its message.
        if (!checkChannelName(name)) {
            return;
        }

        mMonitorProvider.modifyChannelName(groupId, serialNo, channelNo, name)
                .bind(getView())
                .subscribe(new DialogObserver<Result>(getView()) {
                    @Override
                    public void onSuccess(Result o) {
                        // The parameters are final because this callback echoes them to the view
                        // and into the event.
                        getView().onModifyNameSuccess(serialNo, channelNo, name);

                        getView().showMsg("修改成功");

                        // 通知刷新列表
                        RxBus.getDefault().post(new MonitorEvent.ModifyChannelName(groupId, serialNo, channelNo, name));
                    }
                });
    }
}
