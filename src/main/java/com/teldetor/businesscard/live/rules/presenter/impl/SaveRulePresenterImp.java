/*
 * Creates or updates a relay rule through SaveRuleInster and reports to the attached SaveView. The
 * presenter is itself the request callback, so saveRule and updateRule share one onSuccess and
 * onError pair. The view receives both outcomes through saveRule and cannot tell create from
 * update by the callback alone.
 */
package com.teldetor.businesscard.live.rules.presenter.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.presenter.SavePresenter;
import com.teldetor.businesscard.live.rules.provider.SaveRuleInster;
import com.teldetor.businesscard.live.rules.view.SaveView;

public class SaveRulePresenterImp extends BasePresenterImpl<SaveView> implements SavePresenter, Callback<CommonResultBean> {
    private SaveRuleInster<CommonResultBean> saveRuleInster;

    public SaveRulePresenterImp(SaveRuleInster<CommonResultBean> saveRuleInster) {
        this.saveRuleInster = saveRuleInster;
    }

    @Override
    public void saveRule(RelayRuleBean rule) {
        mView.showProgress();
        // With a null provider no request is sent and neither callback runs.
        if (saveRuleInster != null) {
            saveRuleInster.saveRule(rule, this);
        }
    }

    @Override
    public void updateRule(RelayRuleBean rule) {
        mView.showProgress();
        if (saveRuleInster != null) {
            saveRuleInster.updateRule(rule, this);
        }
    }

    @Override
    public void onSuccess(CommonResultBean t) {
        mView.hideProgress();
        // For updates SaveRuleInterImp passes a bean built with no server data, so only saves
        // carry a payload here.
        mView.saveRule(t);
    }

    @Override
    public void onError(int code, String errorMsg) {
        mView.hideProgress();
        mView.showMsg(errorMsg);
    }
}
