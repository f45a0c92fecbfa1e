/*
 * Callbacks through which the question-list presenter delivers the fetched questions and a
 * completed deletion to the screen.
 */
package com.teldetor.businesscard.quiz.ui;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;

import java.util.List;

public interface QuestionsListView extends BaseView {
    void getQuestionsListData(List<QuestionBean> questionBeans);

    void deleteQuestion(String questionId);
}
