/*
 * Keeps the expandable list to one open group: each expansion posts a task that collapses all
 * other expanded groups.
 */
package com.teldetor.businesscard.news;

import android.os.Handler;
import android.widget.ExpandableListView;

class NewsSubscription$11 implements ExpandableListView.OnGroupExpandListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$11(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    @Override
    public void onGroupExpand(final int po) {

        // The collapsing runs 100 ms later on the handler of the calling thread's looper, not
        // inside this callback.
        new Handler().postDelayed(new NewsSubscription$11$1(this, po), 100);

    }
}
