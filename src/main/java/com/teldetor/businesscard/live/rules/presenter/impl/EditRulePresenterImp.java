/*
 * Fetches a relay rule's full detail through EditInter and passes it to the attached EditView for
 * editing. editRule shows progress and asks the provider for the detail of the given rule. In
 * either callback it hides progress, then sends the returned rule to editRule or the error text to
 * showMsg. The view must be attached before editRule is called.
 */
package com.teldetor.businesscard.live.rules.presenter.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.presenter.EditRulePresenter;
import com.teldetor.businesscard.live.rules.provider.EditInter;
import com.teldetor.businesscard.live.rules.view.EditView;

public class EditRulePresenterImp extends BasePresenterImpl<EditView> implements EditRulePresenter {
    private EditInter editInter;

    public EditRulePresenterImp(EditInter editInter) {
        this.editInter = editInter;
    }

    @Override
    public void editRule(RelayRuleBean rule) {
        mView.showProgress();
        editInter.getRuleDetail(rule, new Callback<RelayRuleBean>() {
            @Override
            public void onSuccess(RelayRuleBean t) {
                mView.hideProgress();
                mView.editRule(t);
            }

            @Override
            public void onError(int code, final String errorMsg) {
                mView.hideProgress();
                mView.showMsg(errorMsg);
            }
        });
    }
}
