/*
 * Presenter contract, attached to a PublishView, whose one operation publishes a mini video
 * described by a MiniVideoBean.
 */
package com.teldetor.businesscard.minivideo.upload.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.ui.PublishView;

public interface MvPublishPresenter extends BasePresenter<PublishView> {

    void publish(MiniVideoBean miniVideoBean);
}
