/*
 * Callback contract for a screen showing one union rule: receives the loaded rule bean or a
 * failure.
 */
package com.teldetor.businesscard.live.union.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;

public interface UnionRuleDetailView extends BaseView {
	void getUnionRuleDetail(UnionRuleBean unionRuleBean);
	void onFailed();
}
