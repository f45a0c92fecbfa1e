/*
 * Callback interface the picture screen implements so its presenter can deliver the uploaded
 * images.
 */
package com.teldetor.businesscard.group.vip.ui;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface VipPictureView extends BaseView {
    void uploadImageList(List<ImageBean> ids);
}
