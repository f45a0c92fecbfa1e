/*
 * Contract for a presenter that deletes one relay rule and reports the outcome to an EditView.
 */
package com.teldetor.businesscard.live.rules.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.view.EditView;

public interface DeletePresenter extends BasePresenter<EditView> {
    void delete(RelayRuleBean rule);
}
