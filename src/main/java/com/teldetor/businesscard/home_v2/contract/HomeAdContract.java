/*
 * The presenter requests ads either for followed content or for a single circle by id; the view
 * receives an AdEntity list or an empty callback.
 */
package com.teldetor.businesscard.home_v2.contract;

import com.teldetor.businesscard.ad.entity.AdEntity;
import com.teldetor.contract.BaseContract;

import java.util.List;

public interface HomeAdContract {

    interface Presenter extends BaseContract.Presenter<View> {

        void requestAttention();

        void requestById(long circleId);

    }

    interface View extends BaseContract.View {

        void onSuccess(List<AdEntity> adEntities);

        void onDataEmpty();

    }

}
