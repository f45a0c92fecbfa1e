package com.teldetor.businesscard.live.player.player;

/**
 * <player> Audio player interface
 */
public interface IAudioPlayer extends IMediaPlayer {
}
