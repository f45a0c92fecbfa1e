/*
 * Contract for the rule editing presenter: required-field validation, change detection against a
 * snapshot, and choosing between create and update. It also covers the back, cancel and confirm
 * handlers that close or continue the screen through UnionSetRuleView.
 */
package com.teldetor.businesscard.live.union.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.view.UnionSetRuleView;

public interface UnionSetRulePresenter extends BasePresenter<UnionSetRuleView> {
    void saveRule(UnionRuleBean relayRuleBean);

    void doServerSave(UnionRuleBean relayRuleBean);

    void saveEditRule(UnionRuleBean relayRuleBean);

    boolean isEdit(UnionRuleBean relayRuleBean, UnionRuleBean oldUnionRule);

    boolean isAllMustEdit(UnionRuleBean relayRuleBean);

    boolean isEditMode(UnionRuleBean relayRuleBean);

    void goBack(UnionRuleBean relayRuleBean);

    void onCancle();

    void onSure(UnionRuleBean relayRuleBean);
}
