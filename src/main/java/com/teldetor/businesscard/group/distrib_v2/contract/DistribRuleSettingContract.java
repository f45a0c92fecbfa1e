/*
 * Pairs the rule list view with a presenter that loads rules filtered by state and switches a
 * single rule on or off.
 */
package com.teldetor.businesscard.group.distrib_v2.contract;

import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

import java.util.List;

public interface DistribRuleSettingContract {
    interface View extends DialogContract.View {
        void onSuccess(List<DistrbRuleEntity> data);
        /**
         * index and state echo the arguments of updateRuleState, so the view can update the
         * matching row without another lookup.
         */
        void updateRuleStateSuccess(int index, boolean state);
        void updateRuleStateFail();
    }
    interface Presenter extends BaseContract.Presenter<View> {
        void requestData(String mid, int state);
        void updateRuleState(String mid, String ruleId, boolean state, int index);
    }
}
