/*
 * Three fragment lifecycle hooks (activity created, destroy, hidden change) for player components;
 * Simple implements all three as empty bodies so subclasses override selectively.
 */
package com.teldetor.businesscard.player_v2.listener;

public interface PlayerFragmentLifeCycle {

	public abstract void onActivityCreated();

	public abstract void onDestroy();

	public abstract void onHiddenChanged(boolean hidden);

	public static class Simple implements PlayerFragmentLifeCycle
	{

		@Override
		public void onActivityCreated() {

		}

		@Override
		public void onDestroy() {

		}

		@Override
		public void onHiddenChanged(boolean hidden) {

		}
	}

	
}
