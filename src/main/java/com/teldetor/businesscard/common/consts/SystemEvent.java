/*
 * Holds the action strings for when the system call status bar is shown and when it is cleared.
 */
package com.teldetor.businesscard.common.consts;

public class SystemEvent {

    //系统电话状态栏显示
    public static final String ACTION_RINGING_OR_CALL = "com.teldetor.ringring_or_call";
    //系统电话状态栏取消
    public static final String ACTION_CALL_STATE_IDLE = "com.teldetor.call_state_idle";

}
