/*
 * Fetches the first fifteen of today's sign-in plans, keeps the full list in mData, and shows the
 * view at most MAX (two) plans not yet signed. When a plan is signed, signed updates the matching
 * item locally and the preview is recomputed without a new request. The flag sent to the view
 * compares the total fetched count, signed or not, against MAX.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.home_v2.contract.AttentionSignInContract;
import com.teldetor.businesscard.home_v2.provider.service.AttentionService;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.utils.basic.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionSignInPresenter extends BasePresenter<AttentionSignInContract.View>
    implements AttentionSignInContract.Presenter {

  private static final int MAX = 2;
  private List<TimelineBean<SignInPlanBean>> mData;
  private AttentionService mAttentionService;

  public AttentionSignInPresenter(LifecycleOwner owner) {
    super(owner);
    this.mData = new ArrayList<>(15);
    this.mAttentionService = Requester.get().create(AttentionService.class);
  }

  @Override
  public void requestData() {
    mAttentionService.signInToday(1, 15).as(autoDispose())
        .subscribe(new ResponseObserver<Result<List<TimelineBean<SignInPlanBean>>>>() {
          @Override
          public void onSuccess(Result<List<TimelineBean<SignInPlanBean>>> result) {
            if (result.hasData()) {
              // The whole response is kept so that, after a plan is signed, the next unsigned ones
              // can move into the preview.
              mData = result.getData();
              findUnsignedAndCallback();
            } else {
              getView().onDataEmpty();
            }
          }
        });
  }

  private void findUnsignedAndCallback() {
    List<TimelineBean<SignInPlanBean>> data = findUnsigned();
    if (ListUtil.isEmpty(data)) {
      getView().onDataEmpty();
    } else {
      // Example: five plans with three unsigned shows the first two unsigned and passes true; two
      // plans with one unsigned shows one and passes false.
      getView().onSuccess(data, mData.size() > MAX);
    }
  }

  @Override
  public void signed(String id) {
    // An id that matches no item leaves the view untouched.
    if (mData.isEmpty() || StringUtil.isBlank(id)) {
      return;
    }
    boolean callback = false;
    for (int index = 0; index < mData.size(); index++) {
      TimelineBean<SignInPlanBean> item = mData.get(index);
      if (item.id.equals(id)) {
        // Only the first matching item is marked signed (value 1); the preview is then rebuilt
        // from the updated list.
        item.data.setSigned(1);
        callback = true;
        break;
      }
    }
    if (callback) {
      findUnsignedAndCallback();
    }
  }

  /**
   * 查找最多2条未签到的列表
   */
  private List<TimelineBean<SignInPlanBean>> findUnsigned() {
    // Null here and an empty result are both treated by findUnsignedAndCallback as no data.
    if (mData.isEmpty()) {
      return null;
    }
    List<TimelineBean<SignInPlanBean>> ret = new ArrayList<>(MAX);
    for (int index = 0; index < mData.size(); index++) {
      TimelineBean<SignInPlanBean> item = mData.get(index);
      if (item == null || item.data == null) {
        continue;
      }
      // A signed value of 0 marks an unsigned plan; collection stops at MAX and keeps server
      // order.
      if (item.data.getSigned() == 0) {
        ret.add(mData.get(index));
        if (ret.size() >= MAX) {
          break;
        }
      }
    }
    return ret;
  }
}
