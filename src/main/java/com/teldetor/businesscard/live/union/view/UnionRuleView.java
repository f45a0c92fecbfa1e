/*
 * Callbacks for the union rule list: rule state per position, sub-group loading, the set-rule
 * dialog and failure.
 */
package com.teldetor.businesscard.live.union.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;

public interface UnionRuleView extends BaseView {
	void isSetRule(UnionRuleBean unionRuleJson, int position);

	void getSonGroup();

	void showSetRuleDialog();

	void onFailed();
}
