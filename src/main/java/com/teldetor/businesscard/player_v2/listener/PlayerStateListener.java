/*
 * Player event callbacks with the same set as FragmentPlayerStateListener, but each passes the
 * IMediaPlayer instead of a fragment, except onPlayerInit, which takes no argument. Simple leaves
 * every method empty and returns false from onError, so callers subclass it and override only what
 * they handle.
 */
package com.teldetor.businesscard.player_v2.listener;

import com.teldetor.businesscard.player_v2.player.IMediaPlayer;

public interface PlayerStateListener {

	public void onPlayerInit();

	public void onPrepared(IMediaPlayer player);

	public void onPlaying(IMediaPlayer player);

	public void onPlayerPause(IMediaPlayer player);

	public void onComplete(IMediaPlayer player);

	public void onBuffering(IMediaPlayer player);

	public boolean onError(IMediaPlayer player, int errorCode);

	 public static class Simple implements PlayerStateListener {

		@Override
		public void onPlayerInit() {
		}

		@Override
		public void onPrepared(IMediaPlayer player) {
		}

		@Override
		public void onPlaying(IMediaPlayer player) {
		}

		@Override
		public void onPlayerPause(IMediaPlayer player) {

		}

		@Override
		public void onComplete(IMediaPlayer player) {

		}

		@Override
		public void onBuffering(IMediaPlayer player) {

		}

		@Override
		public boolean onError(IMediaPlayer player, int errorCode) {
			return false;
		}

	}

}
