/*
 * Requests the subscribed recommendation types, keeps the last successful list in mData, and
 * reports to the view. A list with fewer than two types counts as empty. On failure, mData decides
 * between a full failure state and a toast that keeps the current content.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.home_v2.contract.RecommendTypeContract;
import com.teldetor.businesscard.live.recommend.provider.service.LiveRecommendService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;
import com.teldetor.utils.basic.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendTypePresenter extends BasePresenter<RecommendTypeContract.View>
    implements RecommendTypeContract.Presenter {

  private List<TypeBean> mData;
  private LiveRecommendService mService;

  public RecommendTypePresenter(LifecycleOwner owner) {
    super(owner);
    this.mData = new ArrayList<>();
    this.mService = Requester.get().create(LiveRecommendService.class);
  }

  @Override
  public void requestData() {
    mService.subscribeTypes().as(autoDispose())
        .subscribe(new ResponseObserver<Result<List<TypeBean>>>() {
          @Override
          public void onSuccess(Result<List<TypeBean>> result) {
            // Clearing before refilling means a success without data leaves mData empty, so a
            // later failure shows the full failure state.
            mData.clear();
            if (result.hasData()) {
              mData.addAll(result.getData());
            }
            if (isDataEmpty(result.getData())) {
              getView().onDataEmpty();
            } else {
              getView().onRequestSuccess(result.getData());
            }
          }

          @Override
          public void onFailure(int code, String error) {
            // While earlier types are still shown, only a toast reports the error and the list
            // stays visible.
            if (ListUtil.isEmpty(mData)) {
              getView().onRequestFailure(code, error);
            } else {
              getView().toast(error);
            }
          }
        });
  }

  private boolean isDataEmpty(List<TypeBean> data) {
    // Example: a single type gives size 1, so the view gets onDataEmpty instead of a one-item
    // list.
    return data == null || data.size() <= 1;
  }
}
