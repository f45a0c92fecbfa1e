/*
 * Sends a new or edited quiz question with its four answers through the quiz provider and reports
 * the outcome to an AddQuestionsView. Both methods follow one path: build the provider request,
 * bind it to the current view, then subscribe a DialogObserver given a wait message. On success
 * the matching view callback runs after the base handling. On failure the base handling runs and
 * the server message is toasted.
 */
package com.teldetor.businesscard.quiz.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.quiz.presenter.AddQuestionPresenter;
import com.teldetor.businesscard.quiz.provider.impl.QuizProviderImpl;
import com.teldetor.businesscard.quiz.ui.AddQuestionsView;

public class AddQuestionPresenterImpl extends BasePresenterImpl<AddQuestionsView> implements AddQuestionPresenter {

    /**
     * Each presenter instance owns its own provider, and nothing here is shared with the other
     * quiz presenters.
     */
    private final QuizProviderImpl mQuizProvider = new QuizProviderImpl();

    @Override
    public void addQuestions(String activityId, String answer1, String answer2, String answer3, String answer4, String question) {
        mQuizProvider.addQuestions(activityId, answer1, answer2, answer3, answer4, question)
                .bind(getView())
                .subscribe(new DialogObserver<Result<Void>>(getView(), "请稍后...") {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        // This runs only after super.onSuccess, so the base observer finishes
                        // before the view reacts; the Void result has nothing to pass on.
                        getView().addQuestions();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        ToastUtil.showMessage(message);
                    }
                });
    }

    @Override
    public void updateQuestions(String activityId, String questionId, String answer1, String answer2, String answer3, String answer4, String question) {
        // This follows the same flow as addQuestions, but questionId picks which existing question
        // of the activity is replaced.
        mQuizProvider.updateQuestions(activityId, questionId, answer1, answer2, answer3, answer4, question)
                .bind(getView())
                .subscribe(new DialogObserver<Result<Void>>(getView(), "请稍后...") {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        getView().updateQuestions();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        ToastUtil.showMessage(message);
                    }
                });
    }
}
