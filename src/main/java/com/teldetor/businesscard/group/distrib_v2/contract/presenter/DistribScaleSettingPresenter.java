/*
 * Saves a scale factor for one distribution rule through DistribService and calls saveRuleSuccess
 * on the view once the server accepts it. The call is bound with autoDispose() and observed by a
 * DialogObserver built from the view and a wait text. A failure gets no view callback here.
 */
package com.teldetor.businesscard.group.distrib_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.distrib_v2.contract.DistribScaleSettingContract;
import com.teldetor.businesscard.group.distrib_v2.provider.DistribService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;

public class DistribScaleSettingPresenter extends BasePresenter<DistribScaleSettingContract.View> implements DistribScaleSettingContract.Presenter {
    private DistribService mService = Requester.get().create(DistribService.class);
    public DistribScaleSettingPresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void saveDistribRule(String ruleId, String scaleFactor) {
        // The scale factor goes to the service as a string, so any parsing or range check happens
        // before this call or on the server.
        mService.saveDistribRule(ruleId, scaleFactor).as(autoDispose()).subscribe(new DialogObserver<Result>(getView(),"请稍后") {
            @Override
            public void onSuccess(Result t) {
                super.onSuccess(t);
                getView().saveRuleSuccess();
            }
        });
    }
}
