/*
 * Uploads a cover image for the send-packet screen and hands the resulting URL back to the bound
 * SendPacketView. The view must be bound through bindView before uploadAdvCover runs, because
 * getView supplies both the lifecycle binding and the callback target.
 */
package com.teldetor.businesscard.redpacket.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.redpacket.presenter.PacketPresenter;
import com.teldetor.businesscard.redpacket.provider.impl.PacketProviderImpl;
import com.teldetor.businesscard.redpacket.ui.SendPacketView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

public class PacketPresenterImpl extends BasePresenterImpl<SendPacketView> implements PacketPresenter {
private final ImageUploadProviderImpl mImageUploadProvider = new ImageUploadProviderImpl();
private final PacketProviderImpl mPacketProvider = new PacketProviderImpl();

    @Override
    public void uploadAdvCover(ImageBean bean) {
      // bind(getView()) ties the request to the view. On success the uploaded image's URL goes to
      // the view, and CommonPacketFragment then sends the packet with it.
      mImageUploadProvider.upload(bean).bind(getView()).subscribe(new ToastObserver<Result<ImageBean>>(){
        @Override
        public void onSuccess(Result<ImageBean> result) {
          super.onSuccess(result);
          PacketPresenterImpl.this.getView().uploadAdvCover(result.data.getUrl());
        }
        @Override
        public void onFailure(int errorCode, String errorMessage) {
          super.onFailure(errorCode, errorMessage);
        }
      });
    }
}
