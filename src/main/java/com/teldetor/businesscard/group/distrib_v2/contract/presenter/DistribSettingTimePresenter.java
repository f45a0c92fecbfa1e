/*
 * Saves a rule's time window through DistribService and tells the view with saveTimeSuccess. The
 * start time, end time and type strings pass to the service unchanged, so their format is set by
 * the caller. The call is bound with autoDispose() under a DialogObserver, and only success
 * reaches the view.
 */
package com.teldetor.businesscard.group.distrib_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.distrib_v2.contract.DistribSettingTimeContract;
import com.teldetor.businesscard.group.distrib_v2.provider.DistribService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;

public class DistribSettingTimePresenter extends BasePresenter<DistribSettingTimeContract.View> implements DistribSettingTimeContract.Presenter {
    private DistribService mService = Requester.get().create(DistribService.class);
    public DistribSettingTimePresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void saveTime(String ruleId, String startTime, String endTime, String type) {
        // The four arguments are forwarded in the same order the contract declares them.
        mService.saveTime(ruleId, startTime, endTime, type).as(autoDispose())
                .subscribe(new DialogObserver<Result>(getView(),"请稍后...") {
                    @Override
                    public void onSuccess(Result result) {
                        super.onSuccess(result);
                        getView().saveTimeSuccess();
                    }
                });
    }
}
