/*
 * Holds the event name and extra key used when a category is edited.
 */
package com.teldetor.businesscard.live.type.consts;

public class LiveTypeEvent {

    /**
     * key for event,编辑分类
     */
    public static final String EDIT = "com.teldetor.businesscard.live.type.edit";

    public static final String KEY_GROUP_ID = "key_group_id";
}
