/*
 * Loads the distribution settings for an id through DistribService and hands the data to the view.
 * The request is bound with autoDispose() from BasePresenter and observed by a DialogObserver
 * given the view and a wait text. Only the success path reaches requestDataSuccess; failures stay
 * with DialogObserver's own handling.
 */
package com.teldetor.businesscard.group.distrib_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.distrib_v2.contract.DistribSettingContract;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbSettingEntity;
import com.teldetor.businesscard.group.distrib_v2.provider.DistribService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;

public class DistrbSettingPresenter extends BasePresenter<DistribSettingContract.View> implements DistribSettingContract.Presenter {
    /**
     * Each presenter builds its own DistribService from the shared Requester when it is
     * constructed.
     */
    private DistribService mService = Requester.get().create(DistribService.class);
    public DistrbSettingPresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void requestData(String id) {
        mService.getSettingMessage(id).as(autoDispose()).subscribe(new DialogObserver<Result<DistrbSettingEntity>>(getView(),"请稍后...") {
            @Override
            public void onSuccess(Result<DistrbSettingEntity> t) {
                // The base success handling runs first, then the unwrapped data goes to the view
                // as it is.
                super.onSuccess(t);
                getView().requestDataSuccess(t.getData());
            }
        });
    }
}
