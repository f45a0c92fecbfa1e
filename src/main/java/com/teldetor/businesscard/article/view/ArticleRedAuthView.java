/*
 * View callback taking an article bean and a flag telling whether access is already granted.
 */
package com.teldetor.businesscard.article.view;

import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.base.view.BaseView;

public interface ArticleRedAuthView extends BaseView {

    void checkPassword(ArticleBean articleBean, boolean hasAuth);
}
