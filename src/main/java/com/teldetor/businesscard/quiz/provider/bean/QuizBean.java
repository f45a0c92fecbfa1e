/*
 * Serializable quiz activity returned by the list request; startDate is a long here, while publish
 * and update send it as a String.
 */
package com.teldetor.businesscard.quiz.provider.bean;

import java.io.Serializable;

/**
 * 答题活动对象
 */
public class QuizBean implements Serializable {

  public String activityId;

  public double money;

  public int awardCount;

  public int questionNum;

  public int type;

  public int statusNow;

  public long startDate;//开始时间

  public String content;

  public String title;


}
