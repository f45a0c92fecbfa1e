/*
 * Declares the two actions of the add-marketing screen: uploading a share image and posting the
 * entry.
 */
package com.teldetor.businesscard.group.market.presenter;

import com.teldetor.businesscard.upload.bean.ImageBean;

public interface MarkAddPresenter {
    void uploadShareImage(ImageBean bean);

    void postMarketData(String circleId, String marketId, String content, String shareAbstract, String shareTitle, String mImageUrl);
}
