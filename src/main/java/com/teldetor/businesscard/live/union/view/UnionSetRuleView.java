/*
 * Callbacks for setting a union rule: the saved relay rule result, the edit and price dialogs, and
 * closing the screen with a flag.
 */
package com.teldetor.businesscard.live.union.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;

 public interface UnionSetRuleView extends BaseView{
	 void onSaveResule(RelayRuleBean relayRuleBean);
	 void showEditDialog();
	 void showPriceInfoDialog();
	 void finishActivity(boolean b);
 }
