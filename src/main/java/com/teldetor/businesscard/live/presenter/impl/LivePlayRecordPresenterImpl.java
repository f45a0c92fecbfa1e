/*
 * Requests a fixed first page of replay records through the account provider and passes a non-null
 * list to the view. The request is bound to the view before subscribing. Failures go only to the
 * base observer's handling.
 */
package com.teldetor.businesscard.live.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.presenter.LivePlayRecordPresenter;
import com.teldetor.businesscard.live.provider.LiveAccountProvider;
import com.teldetor.businesscard.live.provider.impl.LiveAccountProviderImpl;
import com.teldetor.businesscard.live.view.LivePlayRecordView;

import java.util.List;

public class LivePlayRecordPresenterImpl extends BasePresenterImpl<LivePlayRecordView> implements LivePlayRecordPresenter{

    private LiveAccountProvider mAccountProvider;

    public LivePlayRecordPresenterImpl() {
        mAccountProvider = new LiveAccountProviderImpl();
    }

    @Override
    public void getPlayRecordList() {
        // Page "1" and size "20" are fixed, so records beyond the twentieth are never requested
        // here.
        mAccountProvider.getLivePlayRecordList("1", "20").bind(getView()).subscribe(new ResponseObserver<Result<List<LiveBean>>>() {
            @Override
            public void onSuccess(Result<List<LiveBean>> result) {
                super.onSuccess(result);
                // Only data is checked; when the list is null, the view is not called at all.
                if (result.data != null) {
                    getView().showPlayRecordView(result.data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });
    }
}
