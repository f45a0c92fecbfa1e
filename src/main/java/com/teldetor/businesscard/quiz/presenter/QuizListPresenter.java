package com.teldetor.businesscard.quiz.presenter;

/**
 * 答题活动管理列表接口
 */
public interface QuizListPresenter {

    /**
     * 获取列表
     */
    void getQuizListData(String circleId, int type, boolean isRefresh);

}
