/*
 * The presenter loads and saves the subscribed TypeBean list, and checkChanged compares a
 * reference list with an old one; the view gets the list as object data and onSaved with the list
 * saved.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.ObjectDataContract;

import java.util.List;

public interface SubscribeTypesContract {

    interface Presenter extends BaseContract.Presenter<View>{

        void requestData();

        void save(List<TypeBean> typeBeans);

        boolean checkChanged(List<TypeBean> refer, List<TypeBean> old);

    }

    interface View extends ObjectDataContract.View<List<TypeBean>>{

        void onSaved(List<TypeBean> typeBeans);

    }

}
