/*
 * Contract for a presenter that loads one relay rule's detail for editing and hands it to an
 * EditView.
 */
package com.teldetor.businesscard.live.rules.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.view.EditView;

public interface EditRulePresenter extends BasePresenter<EditView> {
    void editRule(RelayRuleBean rule);
}
