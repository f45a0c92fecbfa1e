/*
 * Callback contract for player lifecycle events (init, prepared, playing, pause, complete,
 * buffering, error), each carrying the IZMPlayerFragment that raised it so one listener can serve
 * several fragments. The nested Simple class implements every method as an empty body, letting
 * callers override only the events they need.
 */
package com.teldetor.businesscard.player_v2.listener;

import com.teldetor.businesscard.player_v2.IZMPlayerFragment;

public interface FragmentPlayerStateListener {

	public abstract void onPlayerInit(IZMPlayerFragment playerFragment);

	public abstract void onPrepared(IZMPlayerFragment playerFragment);

	public abstract void onPlaying(IZMPlayerFragment playerFragment);

	public abstract void onPlayerPause(IZMPlayerFragment playerFragment);

	public abstract void onComplete(IZMPlayerFragment playerFragment);

	public abstract void onBuffering(IZMPlayerFragment playerFragment);

	/**
	 * The only callback with a result; Simple returns false, so a subclass wanting any other
	 * answer must override it.
	 */
	public abstract boolean onError(IZMPlayerFragment playerFragment, int errorCode);

	public static class Simple implements FragmentPlayerStateListener
	{

		@Override
		public void onPlayerInit(IZMPlayerFragment playerFragment) {
		}

		@Override
		public void onPrepared(IZMPlayerFragment playerFragment) {
		}

		@Override
		public void onPlaying(IZMPlayerFragment playerFragment) {
		}

		@Override
		public void onPlayerPause(IZMPlayerFragment playerFragment) {

		}

		@Override
		public void onComplete(IZMPlayerFragment playerFragment) {

		}

		@Override
		public void onBuffering(IZMPlayerFragment playerFragment) {

		}

		@Override
		public boolean onError(IZMPlayerFragment playerFragment, int errorCode) {
			return false;
		}
	}
	
	
}
