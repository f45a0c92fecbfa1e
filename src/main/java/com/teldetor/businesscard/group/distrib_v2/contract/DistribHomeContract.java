/*
 * Pairs a home screen view with a presenter that loads distribution data and fetches an invitation
 * URL by member id.
 */
package com.teldetor.businesscard.group.distrib_v2.contract;

import com.teldetor.businesscard.group.distrib_v2.entity.DistribEntity;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

public interface DistribHomeContract {
    interface View extends DialogContract.View {
        void onSuccess(DistribEntity entity);
        /**
         * Both callbacks get a DistribEntity, so one entity type carries the home data and the
         * invitation URL result.
         */
        void getInvitationUrlSuccess(DistribEntity entity);
    }
    interface Presenter extends BaseContract.Presenter<View> {
        void requestData(String mid);
        void getInvitationUrl(String mid);
    }
}
