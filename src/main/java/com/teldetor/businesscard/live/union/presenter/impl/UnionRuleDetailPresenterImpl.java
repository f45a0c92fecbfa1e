/*
 * Loads a union rule's details through the rule edit provider and hands the result, or a failure,
 * to UnionRuleDetailView, hiding the progress indicator in both cases. The provider is built in
 * the constructor, so getRuleDetail can be called right after creation.
 */
package com.teldetor.businesscard.live.union.presenter.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.rules.provider.EditInter;
import com.teldetor.businesscard.live.rules.provider.impl.EditInterImp;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.presenter.UnionRuleDetailPresenter;
import com.teldetor.businesscard.live.union.view.UnionRuleDetailView;

public class UnionRuleDetailPresenterImpl extends BasePresenterImpl<UnionRuleDetailView> implements UnionRuleDetailPresenter {
    private EditInter mRuleDetailProvider;
    private UnionRuleBean mUnionRule;
    public UnionRuleDetailPresenterImpl() {
        if (mRuleDetailProvider == null) {
            mRuleDetailProvider = new EditInterImp();
        }
    }

    @Override
    public void getRuleDetail(UnionRuleBean bean) {
        mView.showProgress();
        mRuleDetailProvider.getRuleDetail(bean, new Callback<UnionRuleBean>() {
            @Override
            public void onSuccess(UnionRuleBean relayRuleBean) {
                mView.hideProgress();
                // The bean returned by the provider is passed on as received, separate from the
                // bean given to getRuleDetail.
                mView.getUnionRuleDetail(relayRuleBean);
            }

            @Override
            public void onError(int code, String msg) {
                mView.hideProgress();
                mView.onFailed();
            }
        });
    }
}
