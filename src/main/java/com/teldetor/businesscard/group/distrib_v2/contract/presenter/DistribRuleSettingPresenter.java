/*
 * Drives the rule list screen: requestData fetches the rules for a member filtered by an int
 * state, and updateRuleState switches one rule on or off on the server. Both calls use
 * autoDispose() and a DialogObserver with a wait text. Only the toggle call overrides onFailure,
 * so the view hears about a failed toggle and can revert it, while a failed list load gets no
 * callback here.
 */
package com.teldetor.businesscard.group.distrib_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.distrib_v2.contract.DistribRuleSettingContract;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.provider.DistribService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;

import java.util.List;

public class DistribRuleSettingPresenter extends BasePresenter<DistribRuleSettingContract.View> implements DistribRuleSettingContract.Presenter {
    private final DistribService mService = Requester.get().create(DistribService.class);
    public DistribRuleSettingPresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void requestData(String mid, int state) {
        mService.getRuleList(mid, state).as(autoDispose()).subscribe(new DialogObserver<Result<List<DistrbRuleEntity>>>(getView(),"请稍后...") {
            @Override
            public void onSuccess(Result<List<DistrbRuleEntity>> result) {
                super.onSuccess(result);
                // The list is handed over as returned, with no filtering or sorting on the client
                // side.
                getView().onSuccess(result.getData());
            }
        });
    }

    @Override
    public void updateRuleState(String mid, String ruleId, boolean state, int index) {
        // The toggle response is observed as a raw Result because only success or failure matters,
        // not its payload.
        mService.updateRuleState(mid, ruleId, state).as(autoDispose()).subscribe(new DialogObserver<Result>(getView(),"请稍后...") {
            @Override
            public void onSuccess(Result result) {
                super.onSuccess(result);
                // index and state are captured from the method's arguments and not taken from the
                // response, so the view gets back exactly what it asked for.
                getView().updateRuleStateSuccess(index, state);
            }

            @Override
            public void onFailure(int code, String erroMsg) {
                super.onFailure(code, erroMsg);
                // The base failure handling runs first, then the view is told to undo its
                // optimistic change.
                getView().updateRuleStateFail();
            }
        });
    }
}
