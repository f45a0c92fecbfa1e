/*
 * Applies a finished drag in the grid to dataGrid by moving the dragged entry, refreshing the grid
 * adapter and marking the screen as changed.
 */
package com.teldetor.businesscard.news;

import com.teldetor.base.util.Log;
import com.teldetor.base.widget.DragGridView;

class NewsSubscription$3 implements DragGridView.OnDragListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$3(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    @Override
    public void OnDragEnd(int oldPos, int newPos) {
        Log.e("", "oldPos:" + oldPos + "  newPos:" + newPos);
        // Drops onto index 0 or onto the last index are ignored, so those two cells stay fixed;
        // with 5 entries only targets 1 to 3 are accepted.
        if (newPos != 0 && newPos < newsSubscription.dataGrid.size() - 1) {
            if (oldPos >= 0 && oldPos < newsSubscription.dataGrid.size()) {
                // Remove then insert shifts the entries between the two positions by one; moving 1
                // to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
                ModelNewsSubscription obj = newsSubscription.dataGrid.remove(oldPos);
                newsSubscription.dataGrid.add(newPos, obj);
                newsSubscription.mAdpGrid.notifyDataSetChanged();
                newsSubscription.mHasChange = true;
            }
        }
    }
}
