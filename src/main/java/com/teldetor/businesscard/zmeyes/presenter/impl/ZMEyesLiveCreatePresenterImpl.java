/*
 * Drives the live-creation screen. Each method sends one provider request, binds it to the view,
 * and reports the converted result back to ZMEyesLiveCreateView through a DialogObserver built
 * with that view. creatLive and saveLive take the same LivePermissionBean. creatLive returns a
 * LiveCreatBean, while saveLive returns no data, so its view callback only signals completion.
 */
package com.teldetor.businesscard.zmeyes.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.live.bean.LivePermissionBean;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.zmeyes.bean.LiveCreatBean;
import com.teldetor.businesscard.zmeyes.presenter.ZMEyesLiveCreatePresenter;
import com.teldetor.businesscard.zmeyes.provider.impl.ZMEyesProviderImpl;
import com.teldetor.businesscard.zmeyes.view.ZMEyesLiveCreateView;

import java.util.List;

public class ZMEyesLiveCreatePresenterImpl extends BasePresenterImpl<ZMEyesLiveCreateView> implements ZMEyesLiveCreatePresenter {

    private final ZMEyesProviderImpl mProvider = new ZMEyesProviderImpl();
    private final LiveProviderImpl mLiveProvider = new LiveProviderImpl();

    @Override
    public void getLiveTypes(String id) {
        // Loads the type list for the given owner id; the view receives the list only after
        // DialogObserver's own success handling has run.
        mProvider.getLiveTypes(id).bind(getView()).subscribe(new DialogObserver<Result<List<TypeBean>>>(getView()) {
            @Override
            public void onSuccess(Result<List<TypeBean>> result) {
                super.onSuccess(result);
                getView().getLiveTypes(result.data);
            }
        });
    }

    @Override
    public void creatLive(LivePermissionBean liveBean) {
        // Creating sends every listed bean field except the live id. saveLive additionally sends
        // getLiveId, which is how it addresses an existing entry.
        mProvider.createLive(liveBean).bind(getView()).subscribe(new DialogObserver<Result<LiveCreatBean>>(getView()) {
            @Override
            public void onSuccess(Result<LiveCreatBean> result) {
                super.onSuccess(result);
                getView().creatLive(result.data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void saveLive(LivePermissionBean liveBean) {
        mProvider.saveLive(liveBean).bind(getView()).subscribe(new DialogObserver<Result<Void>>(getView()) {
            @Override
            public void onSuccess(Result<Void> result) {
                super.onSuccess(result);
                // Result<Void> carries no payload, so the view callback takes no arguments.
                getView().saveLive();
            }
        });
    }


}
