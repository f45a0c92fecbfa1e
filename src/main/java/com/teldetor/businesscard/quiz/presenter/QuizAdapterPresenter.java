package com.teldetor.businesscard.quiz.presenter;

/**
 * 答题活动管理接口，关闭或删除活动
 */
public interface QuizAdapterPresenter {

    /**
     * 关闭活动
     */
    void closeActicity(String activityId);


    /**
     * 删除活动
     */
    void deleteActicity(String activityId);

}
