/*
 * Callbacks for the quiz list screen: loaded data with its refresh and has-more flags, or a
 * failure with its code and message.
 */
package com.teldetor.businesscard.quiz.ui;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;

import java.util.List;

/**
 * Description 测验列表 View接口层
 */

public interface QuizListView extends BaseView {
    void getQuizListData(List<QuizBean> data, boolean isRefresh,boolean hasMore);

    void onRequestFailure(boolean isRefresh, int requestCode, String errorMsg);
}
