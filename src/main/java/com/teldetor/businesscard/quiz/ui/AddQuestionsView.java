/*
 * Callbacks that tell the add/edit question screen an add or an update has finished.
 */
package com.teldetor.businesscard.quiz.ui;

import com.teldetor.businesscard.base.view.BaseView;

public interface AddQuestionsView extends BaseView {

    void addQuestions();

    void updateQuestions();
}
