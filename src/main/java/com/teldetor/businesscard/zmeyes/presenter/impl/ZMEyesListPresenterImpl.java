/*
 * Loads the list for the given videoOver and liveSource values through a private provider and
 * hands the converted ZMEyesBean list to SecPrepareEyesView.
 */
package com.teldetor.businesscard.zmeyes.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.presenter.ZMEyesListPresenter;
import com.teldetor.businesscard.zmeyes.provider.impl.ZMEyesProviderImpl;
import com.teldetor.businesscard.zmeyes.view.SecPrepareEyesView;

import java.util.List;

public class ZMEyesListPresenterImpl  extends BasePresenterImpl<SecPrepareEyesView> implements ZMEyesListPresenter {

    private final ZMEyesProviderImpl mProvider = new ZMEyesProviderImpl();

    @Override
    public void getZMEyesData(String videoOver, String liveSource) {
        mProvider.getZMEyesData(videoOver, liveSource).
                bind(getView()).
                subscribe(new ResponseObserver<Result<List<ZMEyesBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ZMEyesBean>> result) {
                        // This override does not call the base onSuccess. No onFailure is
                        // overridden, so on failure the view gets no callback and only
                        // ResponseObserver's default handling applies.
                        getView().getZMEyesData(result.data);
                    }
                });
    }
}
