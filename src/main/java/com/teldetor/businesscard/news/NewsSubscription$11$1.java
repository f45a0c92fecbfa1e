/*
 * Runnable posted by the group-expand listener; it walks every group index of the list adapter and
 * collapses each expanded group other than po.
 */
package com.teldetor.businesscard.news;

/**
 * Collapses every expanded group except the one at {@code po}.
 */
class NewsSubscription$11$1 implements Runnable {
    final NewsSubscription$11 outerListener;
    final int po;

    NewsSubscription$11$1(NewsSubscription$11 outerListener, int po) {
        this.outerListener = outerListener;
        this.po = po;
    }

    public void run() {
        // getGroupCount is read again on each pass, so the loop follows dataList as it is when the
        // task runs, not when it was posted.
        for (int i = 0; i < outerListener.newsSubscription.mAdpList.getGroupCount(); i++) {
            if (i != po) {
                if (outerListener.newsSubscription.mListExp.isGroupExpanded(i)) {
                    outerListener.newsSubscription.mListExp.collapseGroup(i);
                }
            }
        }
    }
}
