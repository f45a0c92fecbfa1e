/*
 * Deletes a relay rule through the injected SaveRuleInster and reports to the attached EditView.
 * Progress is shown before the asynchronous request and hidden in both callback branches. mView is
 * used directly, so a view must be attached before delete runs.
 */
package com.teldetor.businesscard.live.rules.presenter.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.presenter.DeletePresenter;
import com.teldetor.businesscard.live.rules.provider.SaveRuleInster;
import com.teldetor.businesscard.live.rules.view.EditView;

public class DeletePresenterImp extends BasePresenterImpl<EditView> implements DeletePresenter {
    SaveRuleInster saveRuleInster;

    public DeletePresenterImp(SaveRuleInster saveRuleInster) {
        this.saveRuleInster = saveRuleInster;
    }

    @Override
    public void delete(RelayRuleBean rule) {
        mView.showProgress();
        saveRuleInster.deleteRule(rule, new Callback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean t) {
                mView.hideProgress();
                // SaveRuleInterImp also reports server refusals here, as a bean with
                // setShowMsg(true), so deleteRule must tell the two cases apart.
                mView.deleteRule(t);
            }

            @Override
            public void onError(int code, final String errorMsg) {
                mView.hideProgress();
                mView.showMsg(errorMsg);
            }
        });
    }
}
