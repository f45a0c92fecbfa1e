/*
 * Pages recommended live streams per category id and remembers each category's first page in an
 * in-memory Cache, so returning to a category can show it without a request. loadCache either
 * replays that page or tells the view it has none, so the view can request it.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.util.ArrayMap;

import com.teldetor.businesscard.common.cache.Cache;
import com.teldetor.businesscard.home_v2.contract.HomeRecommendContract;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.recommend.provider.service.LiveRecommendService;
import com.teldetor.contract.presenter.ListDataPresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.result.Result;
import com.teldetor.zm.http.result.ResultData;

import java.util.List;

public class HomeRecommendPresenter extends ListDataPresenter<LiveBean, HomeRecommendContract.View>
    implements HomeRecommendContract.Presenter {

  private ArrayMap<Long, Cache<List<LiveBean>>> mCache;
  private LiveRecommendService mService;

  public HomeRecommendPresenter(LifecycleOwner owner) {
    super(owner);
    this.mCache = new ArrayMap<>();
    this.mService = Requester.get().create(LiveRecommendService.class);
  }

  @Override
  public void loadCache(long id) {
    Cache<List<LiveBean>> cache = mCache.get(id);
    if (cache != null && !cache.isExpired()) {
      // The cached page is wrapped in a ResultData with code 0 and no message and pushed through a
      // refresh-mode ListDataObserver, reaching the view by the same path as a fresh first page.
      new ListDataObserver(true).onSuccess(new ResultData<>(0, null, cache.getData()));
    } else {
      getView().onNoCache(id);
    }
  }

  @Override
  public void requestData(final long id, final boolean refresh) {
    mService.liveList(id, 4, 7, 0, getPage().request(refresh), getPage().pageSize())
        .as(autoDispose()).subscribe(new ListDataObserver(refresh) {
      @Override
      public void onSuccess(Result<List<LiveBean>> result) {
        super.onSuccess(result);
        // Only refresh responses with data are cached, so the map holds each category's first page
        // and later pages never replace it; a refresh without data keeps the older entry.
        if (refresh && result.hasData()) {
          mCache.put(id, new Cache<>(result.getData()));
        }
      }
    });
  }
}
