/*
 * Serves the group management screen by pulling data from group, live and contact providers and
 * handing each result to the view. Management items are built synchronously. Classify types, the
 * notice and the creator brief are asynchronous requests whose success handlers call back into the
 * view. The contact helper is created on first use and reused, so later brief requests share it.
 */
package com.teldetor.businesscard.group.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.base.http.utils.LifecycleUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.presenter.CircleManagerPresenter;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.view.CircleManagerView;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;

import java.util.List;
import java.util.Map;

public class CircleManagerPresenterImpl extends BasePresenterImpl<CircleManagerView> implements
    CircleManagerPresenter {
  private final GroupProviderImpl mGroupProvider = new GroupProviderImpl();
  private LiveProvider mLiveProvider = new LiveProviderImpl();
  private ContactsBriefHelper mContactsBriefHelper;

  @Override
  public void getCircleManagerData(GroupProfileBean item, int salesType) {
    // The caller's salesType and the item's own auth salesType both go to the provider, so item
    // and item.auth must be non-null.
    mView.getGroupManagerData(mGroupProvider.getCircleManagerData(item, salesType, item.auth.salesType));
  }

  /**
   * 获取分类数据
   */
  @Override
  public void getClassifyData(String siteId) {
    mLiveProvider.getLiveTypes(siteId)
        .bind(getView())
        .subscribe(new DialogObserver<Result<List<TypeBean>>>(getView()) {
          @Override
          public void onSuccess(Result<List<TypeBean>> result) {
            super.onSuccess(result);
            mView.getClassifyData(result.data);
          }
        });
  }

  @Override
  public void getGroupNotice(String groupId) {
    mGroupProvider.getGroupNotice(groupId)
        .compose(new ThreadTransformer<>())
        .compose(LifecycleUtil.create(getView()))
        .subscribe(new ResponseObserver<Result<ManagerNoticeBean>>() {
          @Override
          public void onSuccess(Result<ManagerNoticeBean> result) {
            super.onSuccess(result);
            // A response with no notice leaves the view untouched.
            if (result.data != null) {
              mView.getGroupNotice(result.data);
            }
          }

          @Override
          public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            // The failure message is shown as a toast after the base observer's own handling.
            ToastUtil.showMessage(msg);
          }
        });
  }

  @Override
  public void requestCreatorBrief(String id) {
    // The helper is built lazily with the current view and kept for later calls.
    if(mContactsBriefHelper == null) {
      mContactsBriefHelper = new ContactsBriefHelper(getView());
    }
    mContactsBriefHelper.requestBrief(id, new ResponseObserver<Result<Map<String, UserBean>>>() {
      @Override
      public void onSuccess(Result<Map<String, UserBean>> result) {
        // The response is a map keyed by user id; the view hears back only when that map holds a
        // non-null entry for the requested id.
        if(result.data != null && !result.data.isEmpty()) {
          UserBean userBean = result.data.get(id);
          if(userBean != null) {
            getView().onRequestCreatorBrief(userBean);
          }
        }
      }
    });
  }
}
