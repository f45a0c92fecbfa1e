/*
 * Callbacks a view gets after a quiz activity is deleted or closed.
 */
package com.teldetor.businesscard.quiz.ui.adapter;

import com.teldetor.businesscard.base.view.BaseView;

public interface QuizAdapterView extends BaseView {
    void deleteActicity();
    void closeActicity(String acticityId);
}
