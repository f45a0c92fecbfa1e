/*
 * Loads a group's reward tips and saves them back, each through the group provider with
 * ToastObserver, then forwards the tip list or a save signal to the view.
 */
package com.teldetor.businesscard.group.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.bean.RewardBean;
import com.teldetor.businesscard.group.presenter.RewardSetPresenter;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.view.RewardSetView;

import java.util.List;

public class RewardSetPresenterImpl extends BasePresenterImpl<RewardSetView> implements RewardSetPresenter {
  private final GroupProviderImpl mProvider = new GroupProviderImpl();

  @Override
  public void getRewarData(String groupId) {
    mProvider.getRewarData(groupId)
        .bind(getView())
        .subscribe(new ToastObserver<Result<List<RewardBean>>>() {
          @Override
          public void onSuccess(Result<List<RewardBean>> listResult) {
            super.onSuccess(listResult);
            // The tip list is passed on without checks.
            mView.getTipData(listResult.data);
          }
        });
  }

  @Override
  public void saveTipData(String groupId, String tipList) {
    // Tips are sent as one string; the view is told when the save succeeds, and failure is left to
    // ToastObserver.
    mProvider.saveTipData(groupId , tipList)
        .bind(getView())
        .subscribe(new ToastObserver<Result<Void>>() {
          @Override
          public void onSuccess(Result<Void> voidResult) {
            super.onSuccess(voidResult);
            getView().saveTipData();
          }
        });
  }
}
