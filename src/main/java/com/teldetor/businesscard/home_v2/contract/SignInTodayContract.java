/*
 * The presenter loads today's sign-in plans, with a refresh flag, and signs a plan by its id; the
 * view lists TimelineBean<SignInPlanBean> items and gets onSigned with a position and its item.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.ListDataContract;

public interface SignInTodayContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void requestData(boolean isRefresh);

        void signed(String planId);

    }

    interface View extends ListDataContract.View<TimelineBean<SignInPlanBean>> {

        void onSigned(int pos, TimelineBean<SignInPlanBean> item);

    }
}
