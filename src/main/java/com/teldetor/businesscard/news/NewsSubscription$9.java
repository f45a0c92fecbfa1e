/*
 * Group-click handler that moves a leaf group into the grid. When the clicked dataList entry has
 * no child data and hasChild is false, it is removed from dataList and inserted before the grid's
 * last cell.
 */
package com.teldetor.businesscard.news;

import android.view.View;
import android.widget.ExpandableListView;

class NewsSubscription$9 implements ExpandableListView.OnGroupClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$9(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if ((newsSubscription.dataList.get(groupPosition).data == null || newsSubscription.dataList.get(groupPosition).data.size() <= 0)
                && !newsSubscription.dataList.get(groupPosition).hasChild) {
            newsSubscription.mHasChange = true;
            newsSubscription.dataGrid.add(newsSubscription.dataGrid.size() - 1, newsSubscription.dataList.remove(groupPosition));
            newsSubscription.mAdpGrid.notifyDataSetChanged();
            newsSubscription.mAdpList.notifyDataSetChanged();
        }
        // Returning false leaves the click to the list's default handling, so groups with children
        // still expand or collapse.
        return false;
    }
}
