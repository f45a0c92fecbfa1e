package com.teldetor.businesscard.quiz.consts;

/**
 * Integer codes for the quiz types and for an activity's state; begun, not begun and ended each
 * have a distinct value.
 */
public class QuizConsts {
    public static final int RED_PACKET_QUIZ_TYPE = 1;
    public static final int COMMENT_QUIZ_TYPE = 2;

    public static final int ACTIVITI_BEGUN = 1;
    public static final int ACTIVITI_NO_BEGUN = 2;
    public static final int ACTIVITI_END = 3;
}
