/*
 * Scroll listener for the Member list. It starts loading more rows near the bottom, then passes
 * each scroll on to the CircleHeader tab-scroll handling.
 */
package com.teldetor.businesscard.discovery.member;

import android.widget.AbsListView;

import com.teldetor.businesscard.discovery.circle.CircleHeader;

class MemberScrollListener extends CircleHeader.OnTabScrollListener {
	
	final Member outer;
	
	MemberScrollListener(Member outer, int offset) {
		// This is a qualified superclass call. OnTabScrollListener is an inner class of
		// CircleHeader, so the Member instance supplies its enclosing instance, along with the
		// offset.
		outer.super(offset);
		this.outer = outer;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the list is past its first item, the last visible row is within one of the
        // end, no load is in progress and more rows exist. For example, total 20, first 10 and
        // visible 9 give 10 + 9 + 1 = 20, which triggers.
        if (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount + 1) >= totalItemCount && !outer.isLoading && outer.hasMore) {
    		outer.listView.startLoadMore();
		}
        
        // The superclass handler runs on every scroll, whether or not a load started.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

}
