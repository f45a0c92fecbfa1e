/*
 * The presenter loads cached data for a type id and requests fresh data, refreshing or not; the
 * view receives LiveBean list data and onNoCache with the type id.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.ListDataContract;

public interface HomeRecommendContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void loadCache(long typeId);

        void requestData(long typeId, boolean isRefresh);

    }

    interface View extends ListDataContract.View<LiveBean> {

        void onNoCache(long typeId);

    }

}
