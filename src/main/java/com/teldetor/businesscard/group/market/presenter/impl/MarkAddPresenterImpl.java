/*
 * Runs the requests of the add-marketing screen and hands each successful result back to the bound
 * AddMarketView. An image upload and an entry post each go through their own provider. The two
 * calls do not depend on each other here. The activity chains them: its uploadShareImage callback
 * calls postMarketData once the uploaded URL is known.
 */
package com.teldetor.businesscard.group.market.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.market.presenter.MarkAddPresenter;
import com.teldetor.businesscard.group.market.provider.impl.MarketProviderImpl;
import com.teldetor.businesscard.group.market.ui.view.AddMarketView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

public class MarkAddPresenterImpl extends BasePresenterImpl<AddMarketView> implements MarkAddPresenter {
    private final ImageUploadProviderImpl mImageUploadProvider = new ImageUploadProviderImpl();
    private final MarketProviderImpl mMarketProvider =new MarketProviderImpl();


    @Override
    public void uploadShareImage(ImageBean imageBean) {
        // Only the URL of the returned ImageBean goes to the view, which stores it as the remote
        // share image before posting.
        mImageUploadProvider.upload(imageBean).bind(getView()).subscribe(new ToastObserver<Result<ImageBean>>() {
            @Override
            public void onSuccess(Result<ImageBean> t) {
                super.onSuccess(t);
                getView().uploadShareImage(t.data.getUrl());
            }
        });
    }

    @Override
    public void postMarketData(String circleId, String marketId, String content, String shareAbstract, String shareTitle, String mImageUrl) {

        // t.data is the String that MarketProviderImpl extracts from the create response with its
        // "url" converter. The view opens that string after posting.
        mMarketProvider.createMarketListData(circleId,marketId,content,shareAbstract,shareTitle,mImageUrl).bind(getView()).subscribe(new ToastObserver<Result<String>>() {
            @Override
            public void onSuccess(Result<String> t) {
                super.onSuccess(t);
                getView().postMarketData(t.data);

            }
        });
    }
}
