/*
 * Binds PhoneContactBean items to item_phone_contact_adapter rows, showing the name and phone
 * number and choosing between two status labels by the item's state.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.contacts.bean.PhoneContactBean;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class PhoneContactAdapter extends CommonAdapter<PhoneContactBean> {

    public PhoneContactAdapter(Context context, List<PhoneContactBean> list, int layoutId) {
        super(context, list, R.layout.item_phone_contact_adapter);
    }

    @Override
    protected void convert(int position, ViewHolder holder, PhoneContactBean bean) {
        // A null item leaves the row as it was last bound.
        if (bean == null) {
            return;
        }
        holder.setText(R.id.tv_user_name, bean.getUserName());
        holder.setText(R.id.tv_phone, bean.getPhone());

        TextView tvChanged = (TextView) holder.get(R.id.tv_changed);
        TextView tvInvite = (TextView) holder.get(R.id.tv_invite);
        // State 0 shows only the invite label, and any other state shows only the changed label,
        // so exactly one of the two is visible.
        tvChanged.setVisibility(bean.getState() == 0 ? View.GONE : View.VISIBLE);
        tvInvite.setVisibility(bean.getState() == 0 ? View.VISIBLE : View.GONE);
    }
}
