/*
 * Loads home-screen ad lists keyed by ad type id or ATTENTION_ID and keeps each result in an
 * in-memory map for the presenter's lifetime. A key found in the map is replayed to the view and
 * no request is made. Responses without data are cached as an empty list so they are not requested
 * again, while failures leave the key absent and a later call requests again.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.util.ArrayMap;

import com.teldetor.businesscard.ad.entity.AdEntity;
import com.teldetor.businesscard.ad.provider.AdService;
import com.teldetor.businesscard.home_v2.contract.HomeAdContract;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;

import java.util.Collections;
import java.util.List;

public class HomeAdPresenter extends BasePresenter<HomeAdContract.View>
    implements HomeAdContract.Presenter {

  /**
   * 需根据广告类型设定全局key值，否则会和type值冲突
   */
  private final static long ATTENTION_ID = -654321L;
  private ArrayMap<Long, List<AdEntity>> mCache;
  private AdService mAdService;

  public HomeAdPresenter(LifecycleOwner owner) {
    super(owner);
    this.mCache = new ArrayMap<>();
    this.mAdService = Requester.get().create(AdService.class);
  }

  @Override
  public void requestAttention() {
    // requestAttention and requestById share mCache and AdObserver, differing only in the service
    // call and the key.
    if (loadCache(ATTENTION_ID)) {
      return;
    }
    mAdService.getAttention(1).as(autoDispose()).subscribe(new AdObserver(ATTENTION_ID));
  }

  @Override
  public void requestById(long id) {
    if (loadCache(id)) {
      return;
    }
    mAdService.getByType(id).as(autoDispose()).subscribe(new AdObserver(id));
  }

  /**
   * 尝试从缓存加载数据
   *
   * @return 返回true如果找到缓存并停止请求
   */
  private boolean loadCache(long id) {
    List<AdEntity> cache = mCache.get(id);
    if (cache != null) {
      // An empty cached list records an earlier response without data and maps to onDataEmpty.
      if (cache.isEmpty()) {
        getView().onDataEmpty();
      } else {
        getView().onSuccess(cache);
      }
      return true;
    }
    return false;
  }

  private class AdObserver extends ResponseObserver<Result<List<AdEntity>>> {

    /**
     * The key under which this response is cached, captured when the request starts.
     */
    private long id;

    AdObserver(long id) {
      this.id = id;
    }

    @Override
    public void onSuccess(Result<List<AdEntity>> result) {
      if (result.hasData()) {
        mCache.put(id, result.getData());
        getView().onSuccess(result.getData());
      } else {
        mCache.put(id, Collections.<AdEntity>emptyList());
        getView().onDataEmpty();
      }
    }
  }
}
