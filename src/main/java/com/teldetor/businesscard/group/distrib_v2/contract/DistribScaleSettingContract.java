/*
 * Pairs a view with a presenter that saves a scale factor for one distribution rule and reports
 * only success.
 */
package com.teldetor.businesscard.group.distrib_v2.contract;

import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

public interface DistribScaleSettingContract {
    interface View extends DialogContract.View {
        void saveRuleSuccess();
    }
    interface Presenter extends BaseContract.Presenter<View> {
        void saveDistribRule(String ruleId, String scaleFactor);
    }
}
