/*
 * Defines two event payloads that extend the shared Event type: one carries message-centre counts
 * (followers, card views, exchange requests) with a time, and one asks that a kind of count be
 * cleared.
 */
package com.teldetor.businesscard.account.consts;

import com.teldetor.businesscard.common.utils.rxbus.Event;

/**
 * 名片详情界面需要消息中心通知的事件
 */

public class CardEvent {
    /**消息中心通知*/
    public static class Notify extends Event {
        public long time;
        public int followNum;//粉丝
        public int laudNum;//名片浏览
        public int exchangeNum;//请求交换

    }
    /**清除消息计数时通知*/
    public static class ClearNotify extends Event {
        /**
         * The kind codes are distinct powers of two (1, 2, 4); value holds the code of the count
         * to clear.
         */
        public static final int EXCHANGE = 1;
        public static final int FOLLOW = 2;
        public static final int LAUD = 4;
        public int value;
    }

}
