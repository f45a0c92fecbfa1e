/*
 * Renders the members held in the MngGroupMember screen's data list, read from the screen on every
 * call, using the same row layout as the add-member screen. Each row shows name, zhiwei, company
 * and a check image whose selected state follows the member's checked flag. Rows are reused
 * through a Holder kept as the view's tag.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.contacts.ui.MngGroupMember;
import com.teldetor.mobilecard.R;

public class MngGroupMemberAdapter extends BaseAdapter {
    private MngGroupMember instance;

    public MngGroupMemberAdapter(MngGroupMember instance) {
        this.instance = instance;

    }

    @Override
    public int getCount() {
        // The count follows the screen's list directly, so the adapter must be notified after that
        // list changes.
        return instance.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; the member bean is read from instance.data by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // A new row is inflated and its child views are looked up once, then cached in the tag for
        // reuse.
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

        // Written on every bind so a reused row shows this member's checked state and not the
        // previous one's.
        holder.mCheck.setSelected(instance.data.get(position).isChecked());

        return convertView;
    }

    private static final class Holder {

        private ImageView mImg, mCheck;
        private TextView mTxtName, mTxtZhiWei, mTxtCompany;
    }

}
