/*
 * Drives the my-labels screen. Each method asks LabelProviderImpl for a request, binds it to the
 * current view and subscribes an observer whose onSuccess reports back to MyLabelView. Loading
 * uses a DialogObserver with a waiting message, while deleting uses a plain ResponseObserver.
 */
package com.teldetor.businesscard.label.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.label.bean.LabelBean;
import com.teldetor.businesscard.label.presenter.MyLabelPresenter;
import com.teldetor.businesscard.label.provider.impl.LabelProviderImpl;
import com.teldetor.businesscard.label.ui.MyLabelView;

import java.util.List;

/**
 * MyLabelPresenter实现类
 */

public class MyLabelPresenterImpl extends BasePresenterImpl<MyLabelView> implements MyLabelPresenter {

    /**
     * Each presenter owns its own provider, and the provider creates its service when the
     * presenter is constructed.
     */
    private final LabelProviderImpl mLabelProvider = new LabelProviderImpl();

    @Override
    public void getMyLabelData(String cardId) {
        mLabelProvider.getMyLabel(cardId).bind(getView())
                .subscribe(new DialogObserver<Result<List<LabelBean>>>(getView(), "请稍后...") {
                    @Override
                    public void onSuccess(Result<List<LabelBean>> response) {
                        super.onSuccess(response);
                        // response.data is the list built by MyLabelConverter inside the provider.
                        getView().getLabelData(response.data);
                    }

                });
    }

    @Override
    public void deleteLabelData(String labelId, String parentLabelId) {
        // Both ids go to the provider unchanged, so the caller must supply the child label id
        // together with its parent's id.
        mLabelProvider.deleteLabelData(labelId, parentLabelId).bind(getView())
                .subscribe(new ResponseObserver<Result<Void>>() {

                    @Override
                    public void onSuccess(Result<Void> response) {
                        super.onSuccess(response);
                        // On success the view gets no data, only notice that the delete went
                        // through.
                        getView().deleteLabelData();
                    }
                });
    }
}
