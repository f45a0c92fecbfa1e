/*
 * Serializable question record holding its id, its text and four answers, as returned by the list
 * request.
 */
package com.teldetor.businesscard.quiz.provider.bean;

import java.io.Serializable;

/**
 * 问题对象
 */
public class QuestionBean implements Serializable {

  public String questionId;

  public String question;

  public String answer1;

  public String answer2;

  public String answer3;

  public String answer4;


}
