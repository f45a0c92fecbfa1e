package com.teldetor.businesscard.quiz.presenter;

/**
 * 添加题目接口
 */
public interface AddQuestionPresenter {

    /**
     * 添加题目
     */
    void addQuestions(String activityId, String answer1,
                      String answer2, String answer3,
                      String answer4, String question);


    /**
     * 编辑题目
     */
    void updateQuestions(String activityId, String questionId,
                         String answer1, String answer2,
                         String answer3, String answer4, String question);

}
