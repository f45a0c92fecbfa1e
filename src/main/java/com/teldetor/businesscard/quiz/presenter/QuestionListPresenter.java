package com.teldetor.businesscard.quiz.presenter;

/**
 * 问题列表接口
 */
public interface QuestionListPresenter {

    /**
     * 获取列表
     */
    void getQuestionListData(String activityId);


    /**
     * 删除问题
     */
    void deleteQuestion(String activityId, String questionId);

}
