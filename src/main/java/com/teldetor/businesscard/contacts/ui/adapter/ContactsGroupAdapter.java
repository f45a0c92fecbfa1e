/*
 * Binds each contact group bean to one row of item_contacts_adapter, showing only the group's
 * name; the CommonAdapter base gets the context, list and layout and calls convert for each row.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ContactsGroupAdapter extends CommonAdapter<ContactGroupDetailBean> {

    public ContactsGroupAdapter(Context context, List<ContactGroupDetailBean> data) {
        super(context, data, R.layout.item_contacts_adapter);
    }

    @Override
    protected void convert(int position, ViewHolder holder, ContactGroupDetailBean model) {
        // A null entry is skipped, leaving the row's earlier text as it was.
        if (model == null) {
            return;
        }

        TextView tvGroupTitle = (TextView) holder.get(R.id.tv_group_title);

        tvGroupTitle.setText(model.getName());
    }
}
