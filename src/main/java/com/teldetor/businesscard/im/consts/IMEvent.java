/*
 * String constants: an action for received messages, keys for a message and a group id, and
 * actions for recording and playing audio.
 */
package com.teldetor.businesscard.im.consts;

public class IMEvent {
	public static final String RECEIVE = "com.teldetor.businesscard.im.message.receive";

	public static final String KEY_MESSAGE = "key_message";
	public static final String KEY_GROUP_ID = "key_group_id";

	/*点击录音*/
	public static final String RECORD_AUDIO = "com.teldetor.im.record_audio";

	/*点击播放语音消息*/
	public static final String PLAY_AUDIO = "com.teldetor.im.play_audio";
}
