/*
 * Pairs a presenter that requests the account data with a view that receives the result through
 * ObjectDataContract.View.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.contract.BaseContract;
import com.teldetor.contract.ObjectDataContract;

public interface AccountModuleContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void requestData();

    }

    interface View extends ObjectDataContract.View {
    }

}
