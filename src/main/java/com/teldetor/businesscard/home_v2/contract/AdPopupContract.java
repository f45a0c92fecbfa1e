/*
 * The presenter requests popup ad data, and the view is handed an image id and a link id to show.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.contract.BaseContract;

public interface AdPopupContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void requestData();

    }

    interface View extends BaseContract.View {
        void showAd(String imgId, String linkId);
    }

}
