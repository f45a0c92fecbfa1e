/*
 * Loads marketing entries page by page and deletes single entries, reporting results to
 * MarketPageListView. PageRecorder is shared across calls and holds the paging position. Each load
 * asks it for a page number, where isRefresh selects a refresh or a load-more request. The
 * recorder is only updated through changeNo after a page that actually contains items.
 */
package com.teldetor.businesscard.group.market.presenter.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.utils.PageRecorder;
import com.teldetor.businesscard.group.market.bean.MarketBean;
import com.teldetor.businesscard.group.market.presenter.MarketListPresenter;
import com.teldetor.businesscard.group.market.provider.MarketProvider;
import com.teldetor.businesscard.group.market.provider.impl.MarketProviderImpl;
import com.teldetor.businesscard.group.market.ui.view.MarketPageListView;

import java.util.List;

public class MarketListPresenterImpl extends BasePresenterImpl<MarketPageListView> implements MarketListPresenter {
    private final MarketProvider mProvider = new MarketProviderImpl();
    private final PageRecorder mPageRecorder = new PageRecorder();

    @Override
    public void getMarketListData(String groupId, final boolean isRefresh) {
        // The page number comes from the recorder, with isRefresh choosing between a refresh and
        // the next page; the page size is also read from it.
        int pageNo = mPageRecorder.request(isRefresh);
        int pageSize = mPageRecorder.pageSize();

        mProvider.getMarketListData(groupId, pageNo, pageSize).bind(getView()).subscribe(new ToastObserver<Result<List<MarketBean>>>() {
            @Override
            public void onSuccess(Result<List<MarketBean>> t) {
                super.onSuccess(t);
                // changeNo runs only when the page holds items. An empty or null list leaves the
                // recorder as request left it, although the view still receives that list below.
                if (ListUtil.isNotEmpty(t.data)) {
                    mPageRecorder.changeNo(isRefresh);
                }
                getView().getMarketListData(t.data, isRefresh);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The view's finish callback runs from onFinish, not from onSuccess, and gets the
                // same isRefresh flag as the request.
                getView().getMarketListDataFinish(isRefresh);
            }
        });
    }

    @Override
    public void deleteMarketData(String id) {
        // A successful delete only notifies the view; it does not reload the list or touch the
        // page recorder.
        mProvider.deleteMarketData(id).bind(getView()).subscribe(new ToastObserver<JsonResult>() {
            @Override
            public void onSuccess(JsonResult t) {
                super.onSuccess(t);
                getView().deleteMarket();
            }
        });
    }
}
