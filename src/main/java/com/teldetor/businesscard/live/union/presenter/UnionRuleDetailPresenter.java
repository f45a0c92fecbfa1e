/*
 * Contract for fetching a union rule's details and delivering them to UnionRuleDetailView.
 */
package com.teldetor.businesscard.live.union.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.view.UnionRuleDetailView;

public interface UnionRuleDetailPresenter extends BasePresenter<UnionRuleDetailView> {
    public void getRuleDetail(UnionRuleBean bean);
}
