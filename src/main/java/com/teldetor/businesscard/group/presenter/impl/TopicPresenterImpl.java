/*
 * Deletes a topic through the topic provider and tells the view which position to remove once the
 * server confirms.
 */
package com.teldetor.businesscard.group.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.presenter.TopicPresenter;
import com.teldetor.businesscard.group.provider.impl.TopicProviderImpl;
import com.teldetor.businesscard.group.view.TopicView;

import java.util.Map;

public class TopicPresenterImpl extends BasePresenterImpl<TopicView> implements TopicPresenter {
  private TopicProviderImpl mTopicProvider = new TopicProviderImpl();

  @Override public void delete(Map<String, String> map, final int position) {
    mTopicProvider.reqDelete(map).bind(getView()).subscribe(new ToastObserver<Result>() {
      @Override public void onSuccess(Result result) {
        // Only code 0 counts as deleted, and any other code leaves the view unchanged; the
        // captured position is passed back with true.
        if (result.code == 0) {
          getView().delete(true, position);
        }
      }
    });
  }
}
