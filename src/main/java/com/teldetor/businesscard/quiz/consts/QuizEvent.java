package com.teldetor.businesscard.quiz.consts;

/**
 * Action strings that identify refresh requests for the quiz activity list and for the question
 * list.
 */
public class QuizEvent {
    public static final String REFRESH_QUIZ_LIST = "com.teldetor.businesscard.quiz.activity.refresh";
    public static final String REFRESH_QUESTION_LIST = "com.teldetor.businesscard.quiz.question.refresh";
}
