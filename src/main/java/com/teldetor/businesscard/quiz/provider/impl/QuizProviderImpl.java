/*
 * Gives callers the quiz service's calls, each wrapped in an ObservableWrapper. Every method
 * forwards its arguments unchanged to the service method of the same name. The two list reads
 * first map the raw JSON result through a converter, so callers get typed lists of activities or
 * questions. The write calls pass the service's Result<Void> straight through. All methods share
 * one service object, made when the provider is built.
 */
package com.teldetor.businesscard.quiz.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.quiz.provider.QuizProvider;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
import com.teldetor.businesscard.quiz.provider.converter.QuestionListConverter;
import com.teldetor.businesscard.quiz.provider.converter.QuizListConverter;
import com.teldetor.businesscard.quiz.provider.service.QuizService;

import java.util.List;

public class QuizProviderImpl implements QuizProvider {

    /**
     * Obtained once per provider through Requester and reused by every method below.
     */
    private final QuizService mQuizService = Requester.get().create(QuizService.class);

    @Override
    public ObservableWrapper<Result<List<QuizBean>>> getQuizListData(String circleId, int pageNo, int pageSize, int type) {
        // map only attaches the converter, which parses each response the observable emits. A new
        // converter on each call means separate requests share no converter state.
        return new ObservableWrapper<>(mQuizService.getQuizListData(circleId, pageNo, pageSize, type).map(new QuizListConverter()));
    }

    @Override
    public ObservableWrapper<Result<List<QuestionBean>>> getQuestionsListData(String activityId) {
        // Same pattern as the activity list, using the question converter.
        return new ObservableWrapper<>(mQuizService.getQuestionsListData(activityId).map(new QuestionListConverter()));
    }

    @Override
    public ObservableWrapper<Result<Void>> publishActivity(String circleId, int awardCount, String content, double money, String startDate, String title, int type) {
        // No conversion is needed because the service already declares Result<Void>, so only the
        // wrapper is added. The same holds for every write method below.
        return new ObservableWrapper<>(mQuizService.publishActivity(circleId, awardCount, content, money, startDate, title, type));
    }

    @Override
    public ObservableWrapper<Result<Void>> addQuestions(String activityId, String answer1, String answer2, String answer3, String answer4, String question) {
        return new ObservableWrapper<>(mQuizService.addQuestions(activityId, answer1, answer2, answer3, answer4, question));
    }

    @Override
    public ObservableWrapper<Result<Void>> updateQuestions(String activityId, String questionId, String answer1, String answer2, String answer3, String answer4, String question) {
        return new ObservableWrapper<>(mQuizService.updateQuestions(activityId, questionId, answer1, answer2, answer3, answer4, question));
    }

    @Override
    public ObservableWrapper<Result<Void>> deleteQuestion(String activityId, String questionId) {
        return new ObservableWrapper<>(mQuizService.deleteQuestion(activityId, questionId));
    }

    @Override
    public ObservableWrapper<Result<Void>> deleteActicity(String activityId) {
        return new ObservableWrapper<>(mQuizService.deleteActicity(activityId));
    }

    @Override
    public ObservableWrapper<Result<Void>> closeActicity(String activityId) {
        return new ObservableWrapper<>(mQuizService.closeActicity(activityId));
    }

    @Override
    public ObservableWrapper<Result<Void>> updateActivity(String circleId, String activityId, String content, String startDate, String title) {
        return new ObservableWrapper<>(mQuizService.updateActivity(circleId, activityId, content, startDate, title));
    }

}
