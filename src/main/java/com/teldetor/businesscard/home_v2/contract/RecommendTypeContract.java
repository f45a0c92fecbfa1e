/*
 * The presenter requests the recommend type list; the view, which also has DialogContract's dialog
 * handling, receives the TypeBean list, an empty callback, or a failure code and message.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

import java.util.List;

public interface RecommendTypeContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void requestData();

    }

    interface View extends DialogContract.View {

        void onDataEmpty();

        void onRequestSuccess(List<TypeBean> typeBeans);

        void onRequestFailure(int code, String message);

    }

}
