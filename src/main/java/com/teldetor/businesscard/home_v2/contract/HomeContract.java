/*
 * The presenter asks for the user's manager authority and reports whether publishing is enabled;
 * the view is told when that authority is missing.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.contract.BaseContract;

public interface HomeContract {

    interface Presenter extends BaseContract.Presenter<View> {

        /**请求管理员身份*/
        void requestManagerAuth();

        boolean enablePublish();

    }

    interface View extends BaseContract.View{
        /** 没有管理员身份*/
        void onNoManagerAuth();

    }

}
