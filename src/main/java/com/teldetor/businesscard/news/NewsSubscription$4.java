/*
 * Takes a tapped grid entry out of dataGrid and returns it to the category tree shown in the
 * expandable list. The entry's parentId is first compared with four fixed ids. A match makes the
 * entry a top-level group in the matching list: dataListHY, dataListSD, dataListXQ or dataListDQ.
 * Otherwise those four lists are searched in that order for a group whose id equals parentId, and
 * the entry joins that group's data children. Both adapters are then refreshed and mHasChange is
 * set.
 */
package com.teldetor.businesscard.news;

import android.view.View;
import android.widget.AdapterView;

import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsSubscription$4 implements AdapterView.OnItemClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$4(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The first and last grid cells are never taken out; with 6 entries only positions 1 to 4
        // react to a tap.
        if (position > 0 && position < newsSubscription.dataGrid.size() - 1) {
            ModelNewsSubscription obj = newsSubscription.dataGrid.remove(position);
            boolean added = false;
            if (obj.parentId.equals("17f5d914e589fa9dc-8000")) {
                // isParent marks the entry as a group of its own in the list rather than as a
                // child.
                obj.isParent = true;
                newsSubscription.dataListHY.add(obj);
                added = true;
            } else if (obj.parentId.equals("331a0914e589fa9dc-7f09")) {
                obj.isParent = true;
                newsSubscription.dataListSD.add(obj);
                added = true;
            } else if (obj.parentId.equals("96bd3914e589fa9dc-7ea5")) {
                obj.isParent = true;
                newsSubscription.dataListXQ.add(obj);
                added = true;
            } else if (obj.parentId.equals("96600614e589fa9dc-7d05")) {
                obj.isParent = true;
                newsSubscription.dataListDQ.add(obj);
                added = true;
            }

            // Each later search runs only while added is still false, so a matching group in an
            // earlier list wins. Within one list the loop does not stop at the first match, so
            // every group sharing that id receives the entry.
            if (!added) {
                for (int i = 0; i < newsSubscription.dataListHY.size(); i++) {
                    // Groups with a blank id, and entries with a blank parentId, are passed over
                    // by the isNotBlank checks.
                    if (StringUtil.isNotBlank(newsSubscription.dataListHY.get(i).id)
                            && StringUtil.isNotBlank(obj.parentId)) {
                        if (newsSubscription.dataListHY.get(i).id.equals(obj.parentId)) {
                            newsSubscription.dataListHY.get(i).data.add(obj);
                            added = true;
                        }
                    }
                }
            }
            if (!added) {
                for (int i = 0; i < newsSubscription.dataListSD.size(); i++) {
                    if (StringUtil.isNotBlank(newsSubscription.dataListSD.get(i).id)
                            && StringUtil.isNotBlank(obj.parentId)) {
                        if (newsSubscription.dataListSD.get(i).id.equals(obj.parentId)) {
                            newsSubscription.dataListSD.get(i).data.add(obj);
                            added = true;
                        }
                    }
                }
            }
            if (!added) {
                for (int i = 0; i < newsSubscription.dataListXQ.size(); i++) {
                    if (StringUtil.isNotBlank(newsSubscription.dataListXQ.get(i).id)
                            && StringUtil.isNotBlank(obj.parentId)) {
                        if (newsSubscription.dataListXQ.get(i).id.equals(obj.parentId)) {
                            newsSubscription.dataListXQ.get(i).data.add(obj);
                            added = true;
                        }
                    }
                }
            }
            if (!added) {
                for (int i = 0; i < newsSubscription.dataListDQ.size(); i++) {
                    if (StringUtil.isNotBlank(newsSubscription.dataListDQ.get(i).id)
                            && StringUtil.isNotBlank(obj.parentId)) {
                        if (newsSubscription.dataListDQ.get(i).id.equals(obj.parentId)) {
                            newsSubscription.dataListDQ.get(i).data.add(obj);
                        }
                    }
                }
            }
            // Both adapters are notified because the entry has left the grid and joined the list.
            newsSubscription.mAdpList.notifyDataSetChanged();
            newsSubscription.mAdpGrid.notifyDataSetChanged();
            newsSubscription.mHasChange = true;
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
