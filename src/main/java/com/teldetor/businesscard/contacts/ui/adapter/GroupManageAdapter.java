/*
 * Lists the groups held in the GroupManage screen's dataTeam list, read from the screen on every
 * call, as one text row per group, with rows reused through a Holder kept in the view's tag.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.contacts.ui.GroupManage;
import com.teldetor.mobilecard.R;

public class GroupManageAdapter extends BaseAdapter {
    GroupManage instance;

    public GroupManageAdapter(GroupManage instance) {
        this.instance = instance;
    }

    @Override
    public int getCount() {
        return instance.dataTeam.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the group bean; callers index instance.dataTeam themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row is inflated and its text view looked up; a reused row brings its Holder
        // back from the tag.
        if (null == convertView) {
            convertView = View.inflate(instance, R.layout.my_groupmanage_item, null);
            holder = new Holder();
            holder.mTxt = (TextView) convertView.findViewById(R.id.mTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Name followed by member count in brackets, e.g. a group named Sales with 4 members shows
        // Sales(4).
        holder.mTxt.setText(instance.dataTeam.get(position).getName() + "(" + instance.dataTeam.get(position).getMemberCountNum() + ")");

        return convertView;
    }

    private static final class Holder {
        TextView mTxt;
    }

}
