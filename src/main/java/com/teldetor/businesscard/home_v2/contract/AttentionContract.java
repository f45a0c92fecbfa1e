/*
 * The presenter loads the attention timeline, with flags for refresh and pull-up paging, and
 * returns an int picked from a list of groups; the view receives TimelineBean items as list data.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.ListDataContract;

import java.util.List;

public interface AttentionContract {

    interface Presenter extends BaseContract.Presenter<View>{

        void requestData(boolean isRefresh, boolean pullUp);

        int getEmptyViewByGroup(List<GroupBean> circles);

    }

    interface View extends ListDataContract.View<TimelineBean>{

    }
}
