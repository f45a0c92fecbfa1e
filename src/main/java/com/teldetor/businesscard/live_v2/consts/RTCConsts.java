/*
 * Integer codes for co-host RTC. StateOper groups action codes by leading digit: 10x carry VICE
 * names, 20x ANCHOR names, 301 a timeout and 40x streaming bans. The top-level ints are connection
 * states, and the RTCState annotation restricts annotated ints to those six values at compile time
 * only.
 */
package com.teldetor.businesscard.live_v2.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RTCConsts {

    /**
     * Non-static inner class, but its fields are compile-time constants, so they can still be read
     * as RTCConsts.StateOper.NAME.
     */
    public class StateOper{//点击操作
        /**
         * 副主播申请中
         */
        public static final int VICE_APPLY = 101;
        /**
         * 副播等待
         */
        public static final int VICE_LEAVE_WAITING = 102;
        /**
         * 副主播结束聊天
         */
        public static final int VICE_STOP = 103;
        /**
         * 主播允许加入（正在聊天）
         */
        public static final int VICE_JOIN = 203;
        /**
         * 主播拒绝连麦
         */
        public static final int ANCHOR_REFUSE = 201;
        /**
         * 主播踢人
         */
        public static final int ANCHOR_KICK = 204;
        /**
         * 主播等待
         */
        public static final int ANCHOR_WAITING = 202;
        /**
         * 封禁聊天
         */
        public static final int ANCHOR_STOP_STREAMING = 401;
        /**
         * 取消禁言
         */
        public static final int ANCHOR_PAUSE_STREAMING = 402;
        /**
         * 申请超时
         */
        public static final int VICE_TIMEOUT = 301;
    }


    /**
     * 准备中，初始状态
     */
    public static final int READY = 1;
    /**
     * 初始化连接中
     */
    public static final int CONNECTING = 2;

    /**
     * 被踢出
     */
    public static final int KICKED_OUT = 6;
    /**
     * 初始化连接完毕
     */
    public static final int JOIN_SUCC = 3;
    /**
     * 无法连接，连接失败
     */
    public static final int JOIN_FAILD = -1;


    /**
     * 连麦被停止
     */
    public static final int STOPED = 5;


    /**
     * Allowed values are -1, 1, 2, 3, 5 and 6; 4 is not a state.
     */
    @IntDef({READY,STOPED,JOIN_FAILD,CONNECTING,JOIN_SUCC,KICKED_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RTCState {

    }
}
