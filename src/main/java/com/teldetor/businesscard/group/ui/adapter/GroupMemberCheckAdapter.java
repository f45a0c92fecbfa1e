/*
 * Adds selection to the member list: rows use the same layout as GroupMemberAdapter and are bound
 * by an inner GroupMemberAdapter's convertHolder, while getKey identifies each member by user id.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;

import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.widget.adapter.CommonCheckAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class GroupMemberCheckAdapter extends CommonCheckAdapter<UserCircleRelBean> {

    private GroupMemberAdapter mAdapter;
    public GroupMemberCheckAdapter(Context context, List<UserCircleRelBean> data, GroupBean groupBean) {
        super(context, data, R.layout.fragment_group_member_item);
        // The inner adapter is used only for binding; the team id is the group's tid turned into a
        // string.
        mAdapter = new GroupMemberAdapter(context, data, "" + groupBean.getTid());
    }

    @Override
    protected String getKey(UserCircleRelBean model) {
        return model.userId;
    }

    @Override
    protected void convert(int position, ViewHolder holder, UserCircleRelBean model) {
        mAdapter.convertHolder(position, holder, model);
    }
}
