/*
 * Names the broadcast and event-bus keys used by circle screens: action strings, extra-key strings
 * and the int codes sent under them, plus three Event subclasses. Each nested class groups the
 * codes for one action, and its KEY_* string names the extra that carries the code. Sender and
 * receiver must use the same action string and extra key for a value to arrive.
 */
package com.teldetor.businesscard.group.consts;

import com.teldetor.businesscard.common.utils.rxbus.Event;

public class GroupEvent {
    public static final String VIEW_NUM_STATE = "com.teldetor.businesscard.group.view_num_state";
    public static final String CODE_MODIFY_WATERMARK = "com.teldetor.group.watermark.saved";

    public static final String GROUP_INFO_EDIT = "com.teldetor.businesscard.group.edit";

    public static final String KEY_GROUP = "key_group";
    public static final String KEY_GROUP_ID = "key_group_id";

    //直播号切换或者有新增创建
    public static String LIVE_ACCOUNT_CHANGE = "com.teldetor.businesscard.group.change";

    //直播号是否存在红点
    public static String LIVE_ACCOUNT_MANAGER_TIPS = "com.teldetor.businesscard.group.live_account_manager_tips";

    /**
     * Holds the same string as GROUP_INFO_EDIT, so a receiver matching on the string sees both as
     * one action.
     */
    public static final String EDIT = "com.teldetor.businesscard.group.edit";

    /**
     * 直播号更改通知
     */
    public static class LiveAccountChange {

        public static final int TYPE_ADD = 1;//加入
        public static final int TYPE_CREATE = 2;//创建
        public static final int TYPE_EXIT = 3;//退出
        public static final int TYPE_ABOLISH = 4;//注销

        /**
         * LiveAccountChange.KEY_TYPE and Edit.KEY_TYPE are both "key_type", so the action string
         * decides whether the value is a TYPE_ADD-style or a TYPE_INFO-style code.
         */
        public static final String KEY_TYPE = "key_type";
        public static final String KEY_JOIN_METHOD = "key_join_method";

    }


    public static class ViewNumState{
        public static final int STATE_SHOW = 1;
        public static final int STATE_HIDE = 2;

        public static final String KEY_STATE = "key_view_num_state";
    }

    public static class Edit {

        /**
         * The Edit codes are 1, 4, 5 and 6; there are no values 2 or 3.
         */
        public static final int TYPE_INFO = 1;
        public static final int TYPE_NOTICE = 4;
        public static final int TYPE_JOIN_METHOD = 5;
        public static final int TYPE_CONTENT_VIEW_AUTH = 6;

        public static final String KEY_TYPE = "key_type";
        public static final String KEY_VALUE = "key_value";
    }

    /**
     * Carries a group's system and verify counts with a long time value, all set field by field
     * after construction.
     */
    public static class Notify extends Event {
        public String groupId;
        public int systemNum;
        public int verifyNum;
        public long time;
    }

    public static class ClearNotify extends Event  {

        public static final int SYSTEM = 1;
        public static final int VERIFY = 2;
        public int value;


    }

    public static class AccStateChanged extends Event {
        public String groupId;
        public int state;

        /**
         * The only event here with a constructor, so groupId and state are both set when it is
         * created.
         */
        public AccStateChanged(String groupId, int state) {
            this.groupId = groupId;
            this.state = state;
        }


    }
}
