/*
 * Exposes the owning NewsSubscription's dataList to an ExpandableListView: each dataList entry is
 * a group, and its data list supplies the children. Views are inflated through the screen's
 * inflater and reused through a Holder kept in the view tag. Tapping a child moves it out of its
 * group into dataGrid, before the last grid cell, then refreshes both adapters and sets
 * mHasChange. Count queries also record total pixel heights in heightGroup and heightChild.
 */
package com.teldetor.businesscard.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @类功能说明：新闻订阅------二维列表
 */
public class NewsSubscriptionListAdapter extends BaseExpandableListAdapter {
    NewsSubscription mCxt;
    /**
     * heightGroup and heightChild are refreshed on each count query as the list item dimension
     * times the count.
     */
    int heightGroup, heightChild, height;

    public NewsSubscriptionListAdapter(NewsSubscription mCxt) {
        super();
        this.mCxt = mCxt;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null owner, a null dataList, an out-of-range group or null data all count as zero
        // children.
        if (null != mCxt && null != mCxt.dataList) {
            if (mCxt.dataList.size() > groupPosition) {
                if (mCxt.dataList.get(groupPosition).data != null) {
                    int count = mCxt.dataList.get(groupPosition).data.size();
                    // For example, a group with 3 children and a 48 px item dimension gives
                    // heightChild 144; the field holds only the value for the last group queried.
                    heightChild = mCxt.getResources()
                            .getDimensionPixelSize(R.dimen.news_subscription_list_item_h) * count;
                    this.initHight();
                    return count;
                }
            }
        }
        return 0;
    }

    public void initHight() {

    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view already carries its Holder in the tag, so findViewById runs only when a
        // row is inflated.
        if (convertView == null) {
            holder = new Holder();
            convertView = mCxt.inflater
                    .inflate(R.layout.news_subscription_list_item_child, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.title.setText(mCxt.dataList.get(groupPosition).data.get(childPosition).title);
        // The positions are copied into finals for the click listener, and the listener is
        // replaced on every bind so that it uses the latest positions.
        final int gp = groupPosition;
        final int cp = childPosition;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Log.e("", "onClickonClick");
                // The child is removed from its group and inserted at size-1, just before the
                // grid's last cell; a 4-cell grid gets it at index 3, and the old last cell moves
                // to 4.
                mCxt.dataGrid.add(mCxt.dataGrid.size() - 1,
                        mCxt.dataList.get(gp).data.remove(cp));
                mCxt.mAdpGrid.notifyDataSetChanged();
                mCxt.mAdpList.notifyDataSetChanged();
                mCxt.mHasChange = true;
                NBSEventTraceEngine.onClickEventExit();
            }

        });
        return convertView;
    }

    @Override
    public int getGroupCount() {
        // With no owner or no dataList the list shows no groups.
        if (null != mCxt && null != mCxt.dataList) {
            int count = mCxt.dataList.size();
            heightGroup = mCxt.getResources()
                    .getDimensionPixelSize(R.dimen.news_subscription_list_item_h) * count;
            this.initHight();
            return count;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mCxt.inflater
                    .inflate(R.layout.news_subscription_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.mView = (TextView) convertView.findViewById(R.id.mTxtOC);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The indicator is selected only for an expanded group that really has children; an
        // expanded empty group stays unselected.
        if (isExpanded) {
            if (mCxt.dataList.get(groupPosition).data != null
                    && mCxt.dataList.get(groupPosition).data.size() > 0) {
                holder.mView.setSelected(true);
            } else {
                holder.mView.setSelected(false);
            }
        } else {
            holder.mView.setSelected(false);
        }
        // Groups with children or with the hasChild flag get the open/close background; leaf
        // groups get the add background, matching the group-click handler that moves such leaves
        // into the grid.
        if ((mCxt.dataList.get(groupPosition).data != null && mCxt.dataList.get(groupPosition).data.size() > 0) || mCxt.dataList.get(groupPosition).hasChild) {
            holder.mView.setBackgroundResource(R.drawable.subscription_list_item_oc);
        } else {
            holder.mView.setBackgroundResource(R.drawable.subscription_list_item_add);
        }
        holder.title.setText(mCxt.dataList.get(groupPosition).title);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Every group and child id is 0, so ids are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; a child tap reaches the click listener set on the row in
        // getChildView instead.
        return false;
    }

    private class Holder {
        TextView title;
        View mView;
    }

}
