package com.teldetor.businesscard.monitor.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.monitor.ui.view.AddDeviceView;

/**
 * The check and parse methods show their own message to the view on failure. Callers only need to
 * test the returned false or null.
 */
public interface AddDevicePresenter extends BasePresenter<AddDeviceView> {

    /**
     * 解析序列号，成功时返回长度为3的数组
     *
     * @param serial 序列号
     * @return 解析结果，失败时为null
     */
    String[] parseSerial(String serial);

    /**
     * 校验序列号
     *
     * @param serialNo 序列号
     * @return 是否通过
     */
    boolean checkSerialNo(String serialNo);

    /**
     * 校验验证码
     *
     * @param verifyCode 验证码
     * @return 是否通过
     */
    boolean checkVerifyCode(String verifyCode);

    /**
     * 添加设备
     *
     * @param groupId    圈群id
     * @param serialNo   设备序列号
     * @param verifyCode 验证码
     * @param inGroup    是否进入圈群
     */
    void addDevice(String groupId, String serialNo, String verifyCode, boolean inGroup);
}
