/*
 * Checks whether the user has manager authority and whether any of their groups allows live
 * publishing. requestManagerAuth notifies the view only for a zero result, while enablePublish
 * answers synchronously from the local group DAO, created on first use.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.home_v2.contract.HomeContract;
import com.teldetor.businesscard.home_v2.provider.service.HomeService;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;
import com.teldetor.utils.basic.ListUtil;

public class HomePresenter extends BasePresenter<HomeContract.View>
    implements HomeContract.Presenter {

  private MyGroupDao mMyGroupDao;
  private HomeService mHomeService;

  public HomePresenter(LifecycleOwner owner) {
    super(owner);
    this.mHomeService = Requester.get().create(HomeService.class);
  }

  @Override
  public void requestManagerAuth() {
    mHomeService.managerAuth().as(autoDispose())
        .subscribe(new ResponseObserver<Result<Integer>>() {
          @Override
          public void onSuccess(Result<Integer> result) {
            // The null check comes first because unboxing a null Integer would throw; null and any
            // non-zero value leave the view untouched.
            if (result.getData() != null && result.getData() == 0) {
              getView().onNoManagerAuth();
            }
          }
        });
  }

  @Override
  public boolean enablePublish() {
    // Any non-empty result from the live-authority query enables publishing.
    if (mMyGroupDao == null) {
      mMyGroupDao = new MyGroupDaoImpl();
    }
    // 判断是否存在具有发布直播权限
    return ListUtil.isNotEmpty(mMyGroupDao.findHasLiveAuth(0, 1));
  }
}
