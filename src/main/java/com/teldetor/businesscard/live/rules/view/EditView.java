/*
 * Callbacks through which the delete and edit presenters return their results to the rule list.
 */
package com.teldetor.businesscard.live.rules.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;

public interface EditView extends BaseView {
    void deleteRule(CommonResultBean modelRelayRules);
    void editRule(RelayRuleBean modelRelayRules);
}
