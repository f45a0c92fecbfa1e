/*
 * Pairs a view with a presenter that saves a rule's start time, end time and type, and reports
 * only success.
 */
package com.teldetor.businesscard.group.distrib_v2.contract;

import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

public interface DistribSettingTimeContract {
    interface View extends DialogContract.View{
        void saveTimeSuccess();
    }
    interface Presenter extends BaseContract.Presenter<View> {
        void saveTime(String ruleId, String startTime, String endTime, String type);
    }
}
