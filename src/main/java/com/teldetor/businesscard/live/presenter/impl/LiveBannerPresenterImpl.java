/*
 * Fetches banner lists for a view and hands each non-null list to the view's showBanner. getBanner
 * goes through the account provider kept in a field. getGroupBanner goes through a
 * LiveProviderImpl created on each call. Both methods bind the request to the view before
 * subscribing, and both use the same success handling.
 */
package com.teldetor.businesscard.live.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.presenter.LiveBannerPresenter;
import com.teldetor.businesscard.live.provider.impl.LiveAccountProviderImpl;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.view.LiveBannerView;

import java.util.List;

public class LiveBannerPresenterImpl extends BasePresenterImpl<LiveBannerView> implements LiveBannerPresenter {
    private LiveAccountProviderImpl mProvider;

    public LiveBannerPresenterImpl() {
        super();
        mProvider = new LiveAccountProviderImpl();
    }

    @Override
    public void getBanner(String position) {
        // A null data field leaves the view untouched, so whatever banner it showed before stays
        // on screen.
        mProvider.getBanner(position).bind(getView()).subscribe(new ResponseObserver<Result<List<BannerBean>>>() {
            @Override
            public void onSuccess(Result<List<BannerBean>> result) {
                super.onSuccess(result);
                if (result.data != null) {
                    getView().showBanner(result.data);
                }
            }
        });
    }

    @Override
    public void getGroupBanner(String position) {
        // A new provider is created on every call, and getAds receives the position as its ad
        // codes.
        LiveProviderImpl liveProvider=new LiveProviderImpl();
        // The request is bound through the mView field directly, while the success callback
        // reaches the view through getView().
        liveProvider.getAds(position).bind(mView).subscribe(new ResponseObserver<Result<List<BannerBean>>>() {
            @Override
            public void onSuccess(Result<List<BannerBean>> result) {
                super.onSuccess(result);
                if (result.data != null) {
                    getView().showBanner(result.data);
                }
            }
        });
    }
}
