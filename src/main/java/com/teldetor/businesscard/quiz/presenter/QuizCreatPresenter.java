package com.teldetor.businesscard.quiz.presenter;

/**
 * 创建活动接口，发布或者更新活动
 */
public interface QuizCreatPresenter {

    /**
     * 发布活动
     */
    void publishActivity(String title, int type, String content, double money,
                         String startTime, String endTime, int questionNum);

    /**
     * 更新活动
     */
    void updateActivity(String activityId, String title, String content,
                        String startTime, String endTime);

}
