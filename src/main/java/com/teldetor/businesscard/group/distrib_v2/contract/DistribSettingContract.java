/*
 * Pairs the settings view with a presenter that loads a DistrbSettingEntity for a member id and
 * passes it back.
 */
package com.teldetor.businesscard.group.distrib_v2.contract;

import com.teldetor.businesscard.group.distrib_v2.entity.DistrbSettingEntity;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

public interface DistribSettingContract {
    interface View extends DialogContract.View {
        void requestDataSuccess(DistrbSettingEntity entity);
    }
    interface Presenter extends BaseContract.Presenter<View> {
        void requestData(String mid);
    }
}
