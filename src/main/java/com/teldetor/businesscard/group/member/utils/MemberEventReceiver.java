/*
 * Filters bus events down to one group's member list and holds helpers that find a member and
 * refresh whichever adapter was supplied. The list and adapter come from the caller and are stored
 * as given, so positions found in the list are the rows the screen shows. Each constructor fills
 * exactly one of the two adapter fields, and the notify helpers check which one is set.
 */
package com.teldetor.businesscard.group.member.utils;

import android.widget.BaseAdapter;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.library.recycler.adapter.CommonAdapter;

import java.util.List;

public class MemberEventReceiver {
    private String mGroupId;
    private List<UserCircleRelBean> mData;
    private CommonAdapter mAdapter;
    private BaseAdapter mBaseAdapter;

    public MemberEventReceiver(String groupId, List<UserCircleRelBean> data, BaseAdapter adapter) {
        mGroupId = groupId;
        mData = data;
        mBaseAdapter = adapter;
    }

    public MemberEventReceiver(String groupId, List<UserCircleRelBean> data, CommonAdapter adapter) {
        mGroupId = groupId;
        mData = data;
        mAdapter = adapter;
    }

    /**
     * Returns true only for the member auth event code when the event's group id equals this
     * receiver's group; a missing id or any other code gives false.
     */
    public boolean onReceive(Event event) {
        boolean result = false;
        if ("com.teldetor.businesscard.member.auth".equals(event.code)) {
            String groupId = event.getString("key_group_id");
            result = groupId != null && groupId.equals(mGroupId);
        }
        return result;
    }

    /**
     * Scans in order and returns the first position whose userId matches, or -1 when the list is
     * empty; userId must be non-null because equals is called on it.
     */
    private int findByUserId(String userId) {
        int result = -1;
        if (ListUtil.isEmpty(mData)) {
            return result;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (userId.equals(mData.get(i).userId)) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void notifyItemRemoved(int index) {
        if (mAdapter != null) {
            // Header rows sit before the data rows, so list index 2 with one header becomes
            // adapter position 3.
            mAdapter.notifyItemRemoved(index + mAdapter.getHeaderLayoutCount());
        } else if (mBaseAdapter != null) {
            // A plain BaseAdapter has no per-item notify, so the whole list is redrawn.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    private void notifyItemChanged(int index) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(index + mAdapter.getHeaderLayoutCount());
        } else if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }
}
