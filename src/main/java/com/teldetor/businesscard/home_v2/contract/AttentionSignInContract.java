/*
 * The presenter loads sign-in plans and signs one by id; the view gets an empty callback or the
 * plans wrapped in TimelineBean, together with the isSignedOfTop flag.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.contract.BaseContract;

import java.util.List;

public interface AttentionSignInContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void requestData();

        void signed(String id);

    }

    interface View extends BaseContract.View {

        void onDataEmpty();

        void onSuccess(List<TimelineBean<SignInPlanBean>> planBeans, boolean isSignedOfTop);

    }
}
