/*
 * Renders the members held in the AddMemberToGroup screen's data list, reading that list from the
 * screen on every call, so changes show once the adapter is notified. Each row shows name, zhiwei,
 * company and a check image whose selected state follows the item's checked flag. Rows are reused
 * through a Holder stored as the view's tag.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.contacts.ui.AddMemberToGroup;
import com.teldetor.mobilecard.R;

public class AddMemberToGroupAdapter extends BaseAdapter {
    private AddMemberToGroup instance;

    public AddMemberToGroupAdapter(AddMemberToGroup instance) {
        this.instance = instance;
        LayoutInflater.from(instance);
    }

    @Override
    public int getCount() {
        // The count comes straight from the screen's list on each call, so adding or removing
        // items there changes what is shown.
        return instance.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; a caller wanting the member must index
        // instance.data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflating and looking up child views happens only for a new row; a reused row already
        // carries its Holder in its tag.
        if (null == convertView) {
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
        holder.mTxtZhiWei.setText(instance.data.get(position).getZhiwei());
        holder.mTxtCompany.setText(instance.data.get(position).getCompany());
        // Set on every bind, so a reused row never keeps the previous member's checked state.
        holder.mCheck.setSelected(instance.data.get(position).isChecked());

        return convertView;
    }

    private static final class Holder {
        private ImageView mImg, mCheck;
        private TextView mTxtName, mTxtZhiWei, mTxtCompany;
    }

}
