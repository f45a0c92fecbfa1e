/*
 * Presenter contract for deleting a topic by request parameters and list position.
 */
package com.teldetor.businesscard.group.presenter;

import java.util.Map;

public interface TopicPresenter {

    void delete(Map<String, String> map, int position);
}
