/*
 * String keys and action codes shared by senders and receivers of member events. Auth adds its own
 * extra keys and the integer codes 1 and 2 for its two actions.
 */
package com.teldetor.businesscard.group.member.consts;

public class MemberEvent {
    public static final String AUTH = "com.teldetor.businesscard.member.auth";

    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_USER_ID = "key_user_id";

    public static final class Auth {
        public static final String KEY_ACTION = "key_action";
        public static final String KEY_VALUE = "key_value";
        public static final String KEY_DATA = "key_data";

        public static final int ACTION_REMOVE = 1;
        public static final int ACTION_ADD_BLACK = 2;
    }
}
