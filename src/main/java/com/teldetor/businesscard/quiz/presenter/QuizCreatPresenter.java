package com.teldetor.businesscard.quiz.presenter;

/**
 * 创建活动接口，发布或者更新活动
 */
public interface QuizCreatPresenter {

    /**
     * 发布活动
     */
    void publishActivity(String circleId, int awardCount, String content, double money,
                         String startDate, String title, int type);

    /**
     * 更新活动
     */
    void updateActivity(String circleId, String activityId, String content,
                        String startDate, String title);

}
