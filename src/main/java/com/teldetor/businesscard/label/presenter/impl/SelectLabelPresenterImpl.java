/*
 * Drives the label selection screen. getAllLabel fetches every label for a card as parents with
 * their children, and saveSelectLabel stores one chosen child under its parent. Each request is
 * bound to the view and then subscribed; onSuccess passes the outcome to SelectLabelView. Loading
 * uses a plain ResponseObserver, while saving uses a ToastObserver.
 */
package com.teldetor.businesscard.label.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.label.bean.LabelBean;
import com.teldetor.businesscard.label.presenter.SelectLabelPresenter;
import com.teldetor.businesscard.label.provider.impl.LabelProviderImpl;
import com.teldetor.businesscard.label.ui.SelectLabelView;

import java.util.List;

/**
 *
 * 选择标签界面逻辑
 */

public class SelectLabelPresenterImpl extends BasePresenterImpl<SelectLabelView> implements SelectLabelPresenter{

    /**
     * A separate provider instance per presenter; it creates its own service when this presenter
     * is constructed.
     */
    private final LabelProviderImpl mLabelProvider = new LabelProviderImpl();

    @Override
    public void getAllLabel(String cardId) {
        mLabelProvider.getAllLabel(cardId).bind(getView())
                .subscribe(new ResponseObserver<Result<List<LabelBean>>>() {

                    @Override
                    public void onSuccess(Result<List<LabelBean>> result) {
                        super.onSuccess(result);
                        // result.data is LabelConverter's list, where each parent has
                        // childBeanList filled and each child carries its parentId.
                        getView().getAllLabel(result.data);
                    }
                });
    }

    @Override
    public void saveSelectLabel(String labelId, String parentLabelId) {
        // labelId is expected to be a child's id and parentLabelId that child's parentId, matching
        // the pair the converter put on each child bean.
        mLabelProvider.saveSelectLabel(labelId, parentLabelId).bind(getView())
                .subscribe(new ToastObserver<Result<Void>>() {
                    @Override
                    public void onSuccess(Result<Void> response) {
                        super.onSuccess(response);
                        // The save result has no payload, so the view only learns that the save
                        // succeeded.
                        getView().saveSelectLabel();
                    }
                });
    }
}
