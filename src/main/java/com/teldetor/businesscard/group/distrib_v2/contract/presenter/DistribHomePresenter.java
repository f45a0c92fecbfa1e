/*
 * Serves the distribution home screen with two separate DistribService calls, one for the home
 * data and one for the invitation URL. Each call is bound with autoDispose() and observed by a
 * DialogObserver that gets the view and a wait text. On success, the base observer runs first, and
 * then the data is passed to the view callback that matches the call. Nothing orders the two
 * calls, so both can be in flight at once, and each reports back only through its own callback.
 */
package com.teldetor.businesscard.group.distrib_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.distrib_v2.contract.DistribHomeContract;
import com.teldetor.businesscard.group.distrib_v2.entity.DistribEntity;
import com.teldetor.businesscard.group.distrib_v2.provider.DistribService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;

public class DistribHomePresenter extends BasePresenter<DistribHomeContract.View> implements DistribHomeContract.Presenter {
    private final DistribService mService = Requester.get().create(DistribService.class);

    public DistribHomePresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void requestData(String mid) {

        // The wait text here has no trailing dots, unlike the invitation call's "请稍后...".
        mService.requestData(mid).as(autoDispose()).subscribe(new DialogObserver<Result<DistribEntity>>(getView(), "请稍后") {
            @Override
            public void onSuccess(Result<DistribEntity> t) {
                super.onSuccess(t);
                getView().onSuccess(t.getData());
            }
        });
    }

    @Override
    public void getInvitationUrl(String mid) {
        mService.getInvitationUrl(mid).as(autoDispose()).subscribe(new DialogObserver<Result<DistribEntity>>(getView(), "请稍后...") {
            @Override
            public void onSuccess(Result<DistribEntity> t) {
                super.onSuccess(t);
                // The invitation result arrives as a DistribEntity, the same type as the home
                // data, but goes to a separate callback.
                getView().getInvitationUrlSuccess(t.getData());
            }
        });
    }
}
