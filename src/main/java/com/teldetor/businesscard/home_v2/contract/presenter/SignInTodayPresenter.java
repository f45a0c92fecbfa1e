/*
 * Pages today's sign-in plans through ListDataPresenter and lets the view mark one as signed
 * without refetching.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.home_v2.contract.SignInTodayContract;
import com.teldetor.businesscard.home_v2.provider.service.AttentionService;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.contract.presenter.ListDataPresenter;
import com.teldetor.http.Requester;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.utils.basic.StringUtil;

public class SignInTodayPresenter extends ListDataPresenter<TimelineBean<SignInPlanBean>, SignInTodayContract.View>
    implements SignInTodayContract.Presenter {

  private AttentionService mAttentionService;

  public SignInTodayPresenter(LifecycleOwner owner) {
    super(owner);
    this.mAttentionService = Requester.get().create(AttentionService.class);
  }

  @Override
  public void requestData(final boolean refresh) {
    // The same refresh flag goes to both the page and the observer, so both agree on which page is
    // being loaded.
    mAttentionService.signInToday(getPage().request(refresh), getPage().pageSize())
        .as(autoDispose()).subscribe(new ListDataObserver(refresh));
  }

  @Override
  public void signed(String id) {
    if (ListUtil.isEmpty(getData()) || StringUtil.isBlank(id)) {
      return;
    }
    for (int index = 0; index < getData().size(); index++) {
      TimelineBean<SignInPlanBean> item = getData().get(index);
      // Only the first item with the given id is marked signed (value 1), and its index goes to
      // the view so that single row can refresh; an unknown id does nothing.
      if (item.id.equals(id)) {
        item.data.setSigned(1);
        getView().onSigned(index, item);
        break;
      }
    }
  }
}
