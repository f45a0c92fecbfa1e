/*
 * Validates the serial and verify code entered for a new device, then submits the add request and
 * turns each outcome into a view message or callback. The check methods only reject blank input;
 * they show a prompt and return false, so callers must act on that result before calling
 * addDevice. On success the view is told first, and then an AddDevice event for the group is
 * posted so list screens can reload.
 */
package com.teldetor.businesscard.monitor.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.monitor.consts.MonitorEvent;
import com.teldetor.businesscard.monitor.presenter.AddDevicePresenter;
import com.teldetor.businesscard.monitor.provider.MonitorProvider;
import com.teldetor.businesscard.monitor.provider.impl.MonitorProviderImpl;
import com.teldetor.businesscard.monitor.ui.view.AddDeviceView;
import com.teldetor.businesscard.monitor.utils.SerialUtil;
import com.teldetor.mobilecard.R;

public class AddDevicePresenterImpl extends BasePresenterImpl<AddDeviceView> implements AddDevicePresenter {

    private MonitorProvider mMonitorProvider = new MonitorProviderImpl();

    @Override
    public String[] parseSerial(String serial) {
        // Blank input is reported here, before parsing, with its own message rather than the
        // unrecognized-code one.
        if (StringUtil.isBlank(serial)) {
            getView().showMsg("序列号不能为空");
            return null;
        }

        // Any result other than exactly three parts is rejected, so a caller can safely index 0 to
        // 2 of a non-null return.
        String[] str = SerialUtil.parseSerialNo(serial);
        if (str == null || str.length != 3) {
            getView().showMsg("无法识别二维码");
            return null;
        }

        return str;
    }

    @Override
    public boolean checkSerialNo(String serialNo) {
        if (StringUtil.isBlank(serialNo)) {
            getView().showMsg("请输入序列号");
            return false;
        }

        return true;
    }

    @Override
    public boolean checkVerifyCode(String verifyCode) {
        if (StringUtil.isBlank(verifyCode)) {
            getView().showMsg("请输入验证码");
            return false;
        }

        return true;
    }

    /**
     * groupId and serialNo are final because the observer's callbacks read them after the request
     * returns.
     */
    @Override
    public void addDevice(final String groupId, final String serialNo, String verifyCode, final boolean inGroup) {
        mMonitorProvider.addDevice(groupId, serialNo, verifyCode)
                .bind(getView())
                .subscribe(new ResponseObserver<Result>() {

                    {
                        // This instance initializer runs while the observer is built, before
                        // subscribe, and attaches a DialogEvent bound to the view.
                        addEvent(new DialogEvent(getView(), null));
                    }

                    @Override
                    public void onSuccess(Result o) {
                        // The view is updated before the bus event, so this screen reacts first.
                        getView().onAddSuccess(serialNo);
                        // 通知刷新列表
                        RxBus.getDefault().post(new MonitorEvent.AddDevice(groupId));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The server code picks the reaction. 5001 and 5004 go to onAddFailure
                        // with the serial, 5002 shows a case-sensitivity hint, 5003 calls
                        // onBoundBySelf, and any other code shows the server's own msg.
                        if (code == 5001) {
                            getView().onAddFailure(code, serialNo, getContext().getString(R.string.monitor_add_result_failure_reason));
                        } else if (code == 5002) {
                            getView().showMsg("验证码错误，请检查大小写是否正确");
                        } else if (code == 5003) {
                            // 设备已被自己绑定
                            getView().onBoundBySelf();
                        } else if (code == 5004) {
                            // Unlike 5001, this code passes an empty reason string, so the view
                            // must cope with an empty reason.
                            getView().onAddFailure(code, serialNo, "");
                        } else {
                            getView().showMsg(msg);
                        }
                    }
                });
    }
}
