/*
 * IMediaPlayer plus one hook to unbind views before background playback.
 */
package com.teldetor.businesscard.player_v2.player;

public interface IAudioPlayer extends IMediaPlayer{

	void unBindViewBeforePlayInBackground();

}
