package com.teldetor.businesscard.news;

import android.widget.ExpandableListView;
import com.teldetor.businesscard.news.ui.NewsSubscription;

class NewsSubscription$10 implements ExpandableListView.OnGroupCollapseListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$10(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public void onGroupCollapse(int groupPosition) {
        // Zeroes the child height so the adapter's height sum stops counting the collapsed group's
        // children.
        newsSubscription.mAdpList.heightChild = 0;
        newsSubscription.mAdpList.initHight();
    }
}
