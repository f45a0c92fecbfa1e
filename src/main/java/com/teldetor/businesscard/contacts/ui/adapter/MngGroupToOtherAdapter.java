/*
 * Lists the names of the groups held in the MngGroupToOther screen's dataTeam list, read from the
 * screen on every call, one text row per group, reusing rows through a Holder kept in the view's
 * tag.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.contacts.ui.MngGroupToOther;
import com.teldetor.mobilecard.R;

public class MngGroupToOtherAdapter extends BaseAdapter {
    MngGroupToOther instance;

    public MngGroupToOtherAdapter(MngGroupToOther instance) {
        this.instance = instance;

    }

    @Override
    public int getCount() {
        return instance.dataTeam.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the group; the group is read from instance.dataTeam by
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Inflation and view lookup happen only for new rows; reused rows take their Holder from
        // the tag.
        if (null == convertView) {
            convertView = View.inflate(instance, R.layout.my_mng_group_to_other_item, null);
            holder = new Holder();
            holder.mTxt = (TextView) convertView.findViewById(R.id.mTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Shows only the group name, unlike GroupManageAdapter, which also appends the member
        // count.
        holder.mTxt.setText(instance.dataTeam.get(position).getName());

        return convertView;
    }

    private static final class Holder {
        TextView mTxt;
    }

}
