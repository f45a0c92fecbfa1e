/*
 * Pairs a view with a presenter that saves VIP settings for a rule, given member ids, a batch
 * value and a type.
 */
package com.teldetor.businesscard.group.distrib_v2.contract;

import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

public interface DistridVipSettingContract {
    interface View extends DialogContract.View{
        void saveSuccess();
    }
    interface Presenter extends BaseContract.Presenter<View> {
        void saveDistribVipSetting(String ruleId, String mids, String batch, String type);
    }
}
