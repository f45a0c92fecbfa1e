/*
 * Opens the card detail screen for a tapped contact, mapping the list view's click position onto
 * the data list given through setmData. setRefreshListView tells it whether positions are shifted
 * by one.
 */
package com.teldetor.businesscard.contacts.ui.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

import java.util.List;

public class OnContactClickListener implements AdapterView.OnItemClickListener {

    private List<UserBean> mData;
    private Context context;
    private boolean isRefreshListView;

    public OnContactClickListener(Context context) {
        this.context = context;
    }

    public void setmData(List<UserBean> mData) {
        this.mData = mData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With null or empty data, the click is ignored.
        if (ListUtil.isEmpty(mData)) {
            return;
        }
        // With isRefreshListView set, positions are shifted by one, so a click at position 3 reads
        // mData index 2.
        int offset = 0;
        if (isRefreshListView) {
            offset = 1;
        }
        UserBean bean = mData.get(position - offset);
        // Contacts without a user id are ignored.
        if (StringUtil.isBlank(bean.getUserid())) {
            return;
        }
        if (StringUtil.isNotBlank(bean.getUserid())) {
            CardDetailsActivity.intoCardDetail(context, bean.getUserid(), null);
        }
    }

    public void setRefreshListView(boolean isRefreshListView) {
        this.isRefreshListView = isRefreshListView;
    }
}
