/*
 * Callback through which a presenter reports the result of saving a rule.
 */
package com.teldetor.businesscard.live.rules.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;

public interface SaveView extends BaseView {
    void saveRule(CommonResultBean modelRelayRules);


}
