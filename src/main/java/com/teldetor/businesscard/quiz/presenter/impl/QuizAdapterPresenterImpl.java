/*
 * Closes or deletes a quiz activity on the server for a QuizAdapterView. Both calls use a
 * ToastObserver that overrides only onSuccess, so failures are left to that observer's default
 * handling.
 */
package com.teldetor.businesscard.quiz.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.quiz.presenter.QuizAdapterPresenter;
import com.teldetor.businesscard.quiz.provider.impl.QuizProviderImpl;
import com.teldetor.businesscard.quiz.ui.adapter.QuizAdapterView;

public class QuizAdapterPresenterImpl extends BasePresenterImpl<QuizAdapterView> implements QuizAdapterPresenter {

    private final QuizProviderImpl mQuizProvider = new QuizProviderImpl();

    @Override
    public void closeActicity(final String activityId) {
        mQuizProvider.closeActicity(activityId)
                .bind(getView())
                .subscribe(new ToastObserver<Result<Void>>() {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        getView().closeActicity(activityId);
                    }
                });
    }

    @Override
    public void deleteActicity(String activityId) {
        // Unlike closeActicity, this passes no activityId to the view's delete callback, so the
        // view is not told which activity was removed.
        mQuizProvider.deleteActicity(activityId)
                .bind(getView())
                .subscribe(new ToastObserver<Result<Void>>() {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        getView().deleteActicity();
                    }
                });
    }
}
