/*
 * Presenter contract for a group's customer service notice: load it, submit its title, text and
 * video fields, and upload a cover image.
 */
package com.teldetor.businesscard.group.presenter;

import com.teldetor.businesscard.upload.bean.ImageBean;

public interface CustomerServicePresenter {

    /**
     * 获取客服通知数据
     * @param groupId
     */
    void getCustomerServiceData(String groupId);

    /**
     * 提交客服通知
     */
    void postCustomerServiceData(String groupId, String advTitle, String advText, String videoUrl, String videoCover);

    void uploadAdvCover(ImageBean imageBean);
}
