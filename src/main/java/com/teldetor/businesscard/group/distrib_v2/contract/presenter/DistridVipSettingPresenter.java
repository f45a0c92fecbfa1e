/*
 * Saves the VIP settings of one rule through DistribService: the rule id, a string of member ids,
 * a batch value and a type are forwarded unchanged. The call is bound with autoDispose() and
 * observed by a DialogObserver built from the view and a wait text. Only success reaches the view,
 * through saveSuccess.
 */
package com.teldetor.businesscard.group.distrib_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.distrib_v2.contract.DistridVipSettingContract;
import com.teldetor.businesscard.group.distrib_v2.provider.DistribService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;

public class DistridVipSettingPresenter extends BasePresenter<DistridVipSettingContract.View> implements DistridVipSettingContract.Presenter{
    private DistribService mService = Requester.get().create(DistribService.class);
    public DistridVipSettingPresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void saveDistribVipSetting(String ruleId, String mids, String batch, String type) {
        // The member ids arrive as one string, so any joining of several ids happens in the
        // caller.
        mService.saveDistribVipSetting(ruleId, mids, batch, type).as(autoDispose()).subscribe(new DialogObserver<Result>(getView(),"请稍后...") {
            @Override
            public void onSuccess(Result result) {
                super.onSuccess(result);
                getView().saveSuccess();
            }
        });
    }
}
