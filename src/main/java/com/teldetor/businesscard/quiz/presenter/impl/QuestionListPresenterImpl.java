/*
 * Loads the questions of one activity and deletes single questions, passing each successful reply
 * to a QuestionsListView. Both calls are bound to the view and use a ResponseObserver that
 * overrides only onSuccess, so failures get just that observer's default handling.
 */
package com.teldetor.businesscard.quiz.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.quiz.presenter.QuestionListPresenter;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;
import com.teldetor.businesscard.quiz.provider.impl.QuizProviderImpl;
import com.teldetor.businesscard.quiz.ui.QuestionsListView;

import java.util.List;

public class QuestionListPresenterImpl extends BasePresenterImpl<QuestionsListView> implements QuestionListPresenter {

    private final QuizProviderImpl mProvider = new QuizProviderImpl();


    @Override
    public void getQuestionListData(String activityId) {
        mProvider.getQuestionsListData(activityId)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<List<QuestionBean>>>() {
                    @Override
                    public void onSuccess(Result<List<QuestionBean>> result) {
                        super.onSuccess(result);
                        // result.data is handed over as it is, with no empty or null check here.
                        getView().getQuestionsListData(result.data);
                    }
                });
    }

    @Override
    public void deleteQuestion(final String activityId, final String questionId) {
        mProvider.deleteQuestion(activityId,questionId)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<Void>>() {

                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        getView().deleteQuestion(questionId);
                    }
                });
    }

}
