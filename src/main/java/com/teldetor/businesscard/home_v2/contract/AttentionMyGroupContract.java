/*
 * The presenter loads the user's followed groups and removes one by id; the view gets the group
 * list, the index of a removed group, or an empty callback.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.contract.BaseContract;

import java.util.List;

public interface AttentionMyGroupContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void requestData();

        void removeById(String id);

    }

    interface View extends BaseContract.View {

        void onSuccess(List<GroupBean> circles);

        void onRemoved(int index);

        void onDataEmpty();

    }

}
