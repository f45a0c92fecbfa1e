/*
 * Binds the owner's data list to a list view: each row shows an entry's name, zhiwei and company,
 * and marks the check image from the entry's isChecked(). Rows are recycled through a Holder kept
 * in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.AddMemberToGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class AddMemberToGroupAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private AddMemberToGroup instance;
    public AddMemberToGroupAdapter(AddMemberToGroup c) {
        instance = c;
        mInflater = LayoutInflater.from(instance);
    }

    @Override
    public int getCount() {
        // The count comes straight from the owner's list, so changes to that list show after
        // notifyDataSetChanged.
        return instance.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the data entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	final Holder holder;
        // A null convertView means there is no recycled row to reuse: inflate a new one and cache
        // its child views in a Holder on its tag.
        if (convertView == null) {
            convertView = View.inflate(instance, R.layout.my_addmembertogroup_item, null);
            holder = new Holder();
            holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
            holder.mTxtZhiWei = (TextView) convertView.findViewById(R.id.mTxtZhiWei);
            holder.mTxtCompany = (TextView) convertView.findViewById(R.id.mTxtCompany);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.mCheck);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.mTxtName.setText(instance.data.get(position).name);
        holder.mTxtZhiWei.setText(instance.data.get(position).zhiwei);
        holder.mTxtCompany.setText(instance.data.get(position).company);
        // The selected state is set on every bind, because a recycled row still carries the
        // previous entry's state.
        holder.mCheck.setSelected(instance.data.get(position).isChecked());
        return convertView;
    }

    private static final class Holder {

        private ImageView mImg;
        private TextView mTxtName;
        private ImageView mCheck;
        private TextView mTxtZhiWei;
        private TextView mTxtCompany;
    }
}
