/*
 * Publishes a new quiz activity in a circle, or updates the text and start date of an existing
 * one, then calls the matching QuizCreatView method. Both requests are bound to the view and
 * observed by a DialogObserver built from the view alone, without the wait message that the
 * question presenter passes.
 */
package com.teldetor.businesscard.quiz.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.quiz.presenter.QuizCreatPresenter;
import com.teldetor.businesscard.quiz.provider.impl.QuizProviderImpl;
import com.teldetor.businesscard.quiz.ui.QuizCreatView;

public class QuizCreatPresenterImpl extends BasePresenterImpl<QuizCreatView> implements QuizCreatPresenter {

    /**
     * Each presenter has its own provider instance, so requests made here do not go through the
     * other presenters' providers.
     */
    private final QuizProviderImpl mQuizProvider = new QuizProviderImpl();

    @Override
    public void publishActivity(String circleId, int awardCount, String content, double money, String startDate, String title, int type) {
        // Award count, money and type are sent only when publishing; updateActivity has no way to
        // change them.
        mQuizProvider.publishActivity(circleId, awardCount, content, money, startDate, title, type)
                .bind(getView())
                .subscribe(new DialogObserver<Result<Void>>(getView()) {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        getView().publishActivity();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        // The server message is toasted after the base failure handling, and this
                        // happens only when publishing.
                        ToastUtil.showMessage(message);
                    }
                });
    }

    @Override
    public void updateActivity(String circleId, String activityId, String content, String startDate, String title) {
        // There is no onFailure override here, so a failed update gets only DialogObserver's
        // default handling and no extra toast.
        mQuizProvider.updateActivity(circleId, activityId, content, startDate, title)
                .bind(getView())
                .subscribe(new DialogObserver<Result<Void>>(getView()) {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        getView().updateActivity();
                    }
                });
    }
}
