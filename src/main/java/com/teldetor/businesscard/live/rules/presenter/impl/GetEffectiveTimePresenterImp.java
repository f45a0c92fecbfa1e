/*
 * Loads the effective-time entries through EffectiveTimeInster and hands them to the attached
 * EffectiveTimeView. Progress is shown before the asynchronous call and hidden in both the success
 * and error branches. Errors reach the view only as their message text; the code is not passed on.
 */
package com.teldetor.businesscard.live.rules.presenter.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.rules.bean.EffectiveTimeBean;
import com.teldetor.businesscard.live.rules.presenter.EffectiveTimePresenter;
import com.teldetor.businesscard.live.rules.provider.EffectiveTimeInster;
import com.teldetor.businesscard.live.rules.view.EffectiveTimeView;

import java.util.List;

public class GetEffectiveTimePresenterImp extends BasePresenterImpl<EffectiveTimeView> implements EffectiveTimePresenter {
    EffectiveTimeInster effectiveTimeInster;

    public GetEffectiveTimePresenterImp(EffectiveTimeInster effectiveTimeInster) {
        this.effectiveTimeInster = effectiveTimeInster;
    }

    @Override
    public void getEffectiveTime() {
        mView.showProgress();
        effectiveTimeInster.getEffectiveTime(new Callback<List<EffectiveTimeBean.EffectiveTimeEntity>>() {
            @Override
            public void onSuccess(List<EffectiveTimeBean.EffectiveTimeEntity> t) {
                mView.hideProgress();
                // The list comes straight from the provider; with EffectiveTimeInterImp it is the
                // parsed result array, which may be empty.
                mView.getEffectiveTimeData(t);
            }

            @Override
            public void onError(int code, final String errorMsg) {
                mView.hideProgress();
                mView.showMsg(errorMsg);
            }
        });
    }
}
