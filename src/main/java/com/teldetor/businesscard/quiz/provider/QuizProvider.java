package com.teldetor.businesscard.quiz.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;

import java.util.List;

/**
 * 答题活动接口
 */
public interface QuizProvider {

    /**
     * 获取答题活动列表
     */
    ObservableWrapper<Result<List<QuizBean>>> getQuizListData(String circleId, int pageNo, int pageSize, int type);

    /**
     * 关闭一个活动
     */
    ObservableWrapper<Result<Void>> closeActicity(String activityId);

    /**
     * 删除一个活动
     */
    ObservableWrapper<Result<Void>> deleteActicity(String activityId);

    /**
     * 更新一个活动
     */
    ObservableWrapper<Result<Void>> updateActivity(String circleId, String activityId, String content, String startDate, String title);


    /**
     * 发布一个活动
     */
    ObservableWrapper<Result<Void>> publishActivity(String circleId, int awardCount, String content, double money
            , String startDate, String title, int type);


    /**
     * 获取问题列表
     */
    ObservableWrapper<Result<List<QuestionBean>>> getQuestionsListData(String activityId);


    /**
     * 删除一个问题
     */
    ObservableWrapper<Result<Void>> deleteQuestion(String activityId, String questionId);


    /**
     * 添加问题
     */
    ObservableWrapper<Result<Void>> addQuestions(String activityId, String answer1, String answer2, String answer3, String answer4, String question);


    /**
     * 更新问题
     */
    ObservableWrapper<Result<Void>> updateQuestions(String activityId, String questionId, String answer1, String answer2, String answer3, String answer4, String question);


}
