/*
 * Contract for a presenter that creates a new relay rule or updates an existing one, reporting to
 * a SaveView.
 */
package com.teldetor.businesscard.live.rules.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.view.SaveView;

public interface SavePresenter extends BasePresenter<SaveView> {
    void saveRule(RelayRuleBean rule);

    void updateRule(RelayRuleBean rule);
}
