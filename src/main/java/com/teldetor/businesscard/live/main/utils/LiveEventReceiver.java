/*
 * Keeps a live list and its adapter in step with rxbus live edit and control events. The list
 * passed to the constructor is changed in place, and each change is followed by a notify on
 * whichever adapter was supplied. onReceive applies deletes, pin changes and stop events directly.
 * onReceiveRefresh only tells the caller whether a full reload is needed.
 */
package com.teldetor.businesscard.live.main.utils;

import android.widget.BaseAdapter;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveEvent;
import com.teldetor.library.recycler.adapter.CommonAdapter;

import java.util.List;

public class LiveEventReceiver {

    private String mGroupId;
    private List<LiveBean> mData;
    private CommonAdapter mAdapter;
    private BaseAdapter mBaseAdapter;

    /**
     * Each constructor sets only one of the two adapters, and the notify helpers use whichever one
     * is non-null.
     */
    public LiveEventReceiver(String groupId, List<LiveBean> data, BaseAdapter adapter) {
        mGroupId = groupId;
        mData = data;
        mBaseAdapter = adapter;
    }

    public LiveEventReceiver(String groupId, List<LiveBean> data, CommonAdapter adapter) {
        mGroupId = groupId;
        mData = data;
        mAdapter = adapter;
    }

    public boolean onReceive(Event event) {
        // Edit handling is tried first, and control runs only if edit returned false.
        return onReceiveEdit(event) || onReceiveControl(event);
    }

    /**
     * @return true已处理，false反之
     */
    public boolean onReceiveEdit(Event event) {
        if ("com.teldetor.businesscard.live.edit".equals(event.code)) {
            int action = event.getInt("key_action");
            int liveId = event.getInt("key_live_id");
            // A delete for an id that is not in the list is still reported as handled.
            if (action == LiveEvent.Edit.ACTION_DELETE) {
                int position = findByLiveId(liveId);
                if (position >= 0) {
                    mData.remove(position);
                    notifyItemRemoved(position);
                }
                return true;
            }
            if (action == LiveEvent.Edit.ACTION_TOP) {
                int position = findByLiveId(liveId);
                if (position >= 0) {
                    int operate = event.getInt("key_value");
                    // Value 1 pins the item: it gets liveSort 1 and moves to index 0, so pinning C
                    // in [A, B, C] gives [C, A, B]. A full refresh follows because every position
                    // shifted. Value 2 only clears liveSort and leaves the item where it is.
                    if (operate == 1) {
                        LiveBean live = mData.get(position);
                        live.liveSort = 1;
                        mData.remove(position);
                        mData.add(0, live);
                        notifyDataSetChanged();
                    } else if (operate == 2) {
                        mData.get(position).liveSort = 0;
                        notifyItemChanged(position);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @return true已处理，false反之
     */
    public boolean onReceiveControl(Event event) {
        final boolean isTarget = "com.teldetor.businesscard.live.control".equals(event.code);
        if (isTarget) {
            int liveId = event.getInt("key_live_id");
            int state = event.getInt("key_state");
            // Only stop and unbound set the item's liveState to 4, but a control event with any
            // other state is still reported as handled.
            if (state == LiveEvent.Control.STATE_STOP || state == LiveEvent.Control.STATE_UNBOUND) {
                int position = findByLiveId(liveId);
                if (position >= 0) {
                    LiveBean live = mData.get(position);
                    live.liveState = 4;
                    notifyItemChanged(position);
                }
            }
        }
        return isTarget;
    }

    /**
     * @return true需要刷新，false反之
     */
    public boolean onReceiveRefresh(Event event) {
        final boolean isTarget = "com.teldetor.businesscard.live.edit".equals(event.code);
        boolean isRefresh = false;

        if (isTarget) {
            int action = event.getInt("key_action");
            String groupId = event.getString("key_group_id");
            int liveId = event.getInt("key_live_id");

            // Events for another group never trigger a refresh. A create always does, while an
            // edit does only when the edited live is in this list.
            if (mGroupId != null && mGroupId.equals(groupId)) {
                if (action == LiveEvent.Edit.ACTION_CREATE) {
                    isRefresh = true;
                } else if (action == LiveEvent.Edit.ACTION_EDIT) {
                    isRefresh = findByLiveId(liveId) >= 0;
                }
            }
        }
        return isRefresh;
    }


    /**
     * Returns the index of the first item with this id, or -1 when there is no match or the list
     * is empty.
     */
    private int findByLiveId(int id) {
        if (ListUtil.isEmpty(mData)) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With a header adapter, list position 2 and one header notify adapter item 3. A plain
     * BaseAdapter has no per-item call, so it refreshes everything.
     */
    private void notifyItemRemoved(int position) {
        if (mAdapter != null) {
            //加上头部数量，使position与列表项对应
            mAdapter.notifyItemRemoved(position + mAdapter.getHeaderLayoutCount());
        } else if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    private void notifyItemChanged(int position) {
        if (mAdapter != null) {
            //加上头部数量，使position与列表项对应
            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
        } else if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }
}
