/*
 * Groups JSON field names into two nested holders of string constants: one for parsing
 * peer-to-peer custom messages and one for red-packet messages.
 */
package com.teldetor.businesscard.im.attach;

public class CustomNotifyKey {
    /**
     * P2P消息监听 解析字段
     */
    public static class P2PCustomerKey {
        public static final String KEY_CONTENT = "content";
        public static final String KEY_GROUP_ID = "group_id";
        public static final String KEY_FROM = "from";
    }

    /**
     * 红包 解析字段
     */
    public static class RedPacketKey {
        /**
         * Uses the same key text as P2PCustomerKey.KEY_CONTENT, so both parsers read one field
         * name.
         */
        public static final String KEY_CONTENT = "content";
        public static final String KEY_ID = "id";
        public static final String KEY_TID_ID = "tid";
        public static final String KEY_FROM = "from";
        public static final String KEY_HIGHLIGHTED_TEXT = "highlightedText";
    }
}
