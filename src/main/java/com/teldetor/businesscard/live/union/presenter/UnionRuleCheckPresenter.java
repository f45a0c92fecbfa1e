/*
 * Contract for checking whether a circle's union rule is set and reporting the outcome to
 * UnionRuleView.
 */
package com.teldetor.businesscard.live.union.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.view.UnionRuleView;

public interface UnionRuleCheckPresenter extends BasePresenter<UnionRuleView> {
    public void isSetRule(UnionRuleBean unionRule);
}
