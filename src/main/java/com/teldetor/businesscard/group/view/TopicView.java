/*
 * Reports whether deleting the topic at a given list position succeeded.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface TopicView extends BaseView {
    void delete(boolean success,int topicPosition);
}
