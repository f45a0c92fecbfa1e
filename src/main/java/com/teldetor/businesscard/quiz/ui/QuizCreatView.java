/*
 * Callbacks a presenter invokes on the quiz-creation screen after publishing or updating.
 */
package com.teldetor.businesscard.quiz.ui;

import com.teldetor.businesscard.base.view.BaseView;

/**
 * Description 创建Activity View 接口层
 */

public interface QuizCreatView extends BaseView {
    void publishActivity();

    void updateActivity();
}
