/*
 * Scroll listener for the activity results that shares scroll state, handler, adapter and loading
 * flags with ActivityResult. It pauses image loading while the list moves and resumes it through a
 * 300 ms delayed check. It starts load-more near the bottom unless a request is running or no more
 * pages exist.
 */
package com.teldetor.businesscard.discovery.activity;

import android.widget.AbsListView;

class ActivityResult$2 implements AbsListView.OnScrollListener {
	ActivityResult$2(ActivityResult activity) {
		this.activity = activity;
		// Created once here so the same runnable instance can be cancelled by removeCallbacks on
		// each state change.
		run = new ActivityResult$2$1(this);
	}

	final ActivityResult activity;

	// Resumes image loading once scrolling has settled
	Runnable run;

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 0
				&& firstVisibleItem + visibleItemCount + 1 >= totalItemCount
				&& !activity.isLoading && activity.hasMore) {
			activity.mList.startLoadMore();
		}
	}

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		activity.scroll = scrollState;
		if (activity.scroll != 0)
			activity.mAdp.isStopLoadImg(true);
		if (run != null)
			activity.mHandler.removeCallbacks(run);
		activity.mHandler.postDelayed(run, 300);
	}
}
