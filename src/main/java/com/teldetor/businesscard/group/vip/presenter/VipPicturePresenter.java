/*
 * Presenter contract for uploading a batch of VIP album images.
 */
package com.teldetor.businesscard.group.vip.presenter;

import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface VipPicturePresenter {

    void uploadImageList(List<ImageBean> imageBeans);
}
