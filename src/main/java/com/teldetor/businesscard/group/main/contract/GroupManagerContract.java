/*
 * Contract between the group management screen and its presenter: the presenter resolves one group
 * to show and reports it, or reports that there is none.
 */
package com.teldetor.businesscard.group.main.contract;

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.contract.BaseContract;

public interface GroupManagerContract {
    interface View extends BaseContract.View {

        void onGroupLoaded(GroupBean group);

        void onNoGroup();

    }

    interface Presenter extends BaseContract.Presenter<View> {

        void saveLastCheckedGroup(String groupId);

        void getLastOrDefault();

    }
}
