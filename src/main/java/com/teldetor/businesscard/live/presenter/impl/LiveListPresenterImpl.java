/*
 * Loads one page of live broadcasts for a view and tells it whether more pages may follow. It also
 * sets a flag on HomeLiveFragment saying whether the server's category list is newer than the
 * locally stored one. When isLoadData is true, the page is also cached as JSON under a fixed URL
 * and key. onFinish passes isLoadData back to the view's onComplete.
 */
package com.teldetor.businesscard.live.presenter.impl;

import com.alibaba.fastjson.JSON;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.home.ui.HomeLiveFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.presenter.LiveListPresenter;
import com.teldetor.businesscard.live.provider.impl.LiveAccountProviderImpl;
import com.teldetor.businesscard.live.view.LiveListView;

import java.util.List;

public class LiveListPresenterImpl extends BasePresenterImpl<LiveListView> implements LiveListPresenter {

    private static final String TAG = "LiveListPresenterImpl";
    /**
     * Page size sent to the server. The full-page test in onSuccess compares against a literal 15,
     * so the two values must change together.
     */
    private int pageSize = 15;
    private LiveAccountProviderImpl mLiveAccountProvider;

    public LiveListPresenterImpl() {
        mLiveAccountProvider = new LiveAccountProviderImpl();
    }

    @Override
    public void getLiveList(String parentId, int order, String parent_lastTypeId, int current, boolean isLoadData) {
        // Only order 16 selects category "16"; any other order, such as 0 or 4, sends "4". The
        // provider's order argument is always the fixed "7".
        String category = order == 16 ? "16" : "4";
        String statusList = "0";
        // The page number and page size go out as decimal strings, and parent_lastTypeId is passed
        // as the provider's lastId.
        mLiveAccountProvider.getLiveList(parentId, category, "7", statusList, parent_lastTypeId, current + "", pageSize + "").bind(getView()).subscribe(new ResponseObserver<Result<List<LiveBean>>>() {
            @Override
            public void onSuccess(Result<List<LiveBean>> result) {
                super.onSuccess(result);
                if (result != null && result.data != null) {
                    // A full page means more may follow. For example, 15 items gives isMore true
                    // and 14 gives false. An exact multiple of 15 therefore costs one more request
                    // that comes back short.
                    boolean isMore = result.data.size() == 15;
                    getView().onSucceed(isLoadData, isMore, result.data);

                    // The unboxing expects extras to hold a Long under this key. A missing entry
                    // throws here, after the view has already received the data.
                    long typeLastUpdateTime = (Long) result.extras.get("typeLastUpdateTime");
                    // Reads the last query time stored for TypeBean under key "1". When it is
                    // blank, the flag keeps its previous value.
                    String dbTypeTime = DBUtil.getLastQueryTime(TypeBean.class, "1");
                    if (StringUtil.isNotBlank(dbTypeTime)) {
                        // True when the server's category time is later than the stored one; for
                        // example, 2000 against 1500 gives true.
                        HomeLiveFragment.mTypeUpdated = typeLastUpdateTime > Long.parseLong(dbTypeTime);
                    }
                }

                // Caching runs even when the result or its data is null, so the cache then holds
                // an empty value for this list.
                if (isLoadData) {
                    cacheData("https://m.businesscard.example/api/zm/v2/live/list/", "LiveAccount", result == null ? null : result.data);
                }

            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().onComplete(isLoadData);
            }

            private void cacheData(String url, String key, List<LiveBean> list) {
                // A list that ListUtil reports as empty is stored as the empty string instead of
                // as JSON.
                String value = ListUtil.isEmpty(list) ? "" : JSON.toJSONString(list);
                CacheDataUtil.saveCacheData(url, String.valueOf(key), value);
            }
        });

    }

}
