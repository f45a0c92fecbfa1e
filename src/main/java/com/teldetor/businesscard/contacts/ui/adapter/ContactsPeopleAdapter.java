/*
 * Shows a contact list that mixes index header rows and person rows. An entry with a non-blank
 * userid is a person; any other entry is a header labelled with its pinyin index. The constructor
 * registers one layout per view type, getItemViewType picks the type for each position, and
 * convert fills either the header label or the person's photo, verify icon, name, zhiwei, company
 * and city.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ContactsPeopleAdapter extends CommonAdapter<UserBean> {

    public static final int TYPE_TAB_VIEW = 0;
    public static final int TYPE_NORMAL_VIEW = 1;
    UserBean mUpUserBean = null;

    public ContactsPeopleAdapter(Context context, List<UserBean> data) {
        super(context, data);

        // Type numbers are tied to their layouts here and must match what getItemViewType returns.
        addViewType(TYPE_TAB_VIEW, R.layout.item_tab_show_view);
        addViewType(TYPE_NORMAL_VIEW, R.layout.item_contacts_people);
    }

    @Override
    public int getItemViewType(int position) {

        // Example: an entry with a userid gives TYPE_NORMAL_VIEW, one whose userid is blank gives
        // TYPE_TAB_VIEW; an empty list also falls back to the header type.
        if (ListUtil.isNotEmpty(mData)) {
            String userid = mData.get(position).getUserid();
            if (StringUtil.isNotBlank(userid)) {
                return TYPE_NORMAL_VIEW;
            } else {
                return TYPE_TAB_VIEW;
            }
        }

        return TYPE_TAB_VIEW;
    }

    @Override
    protected void convert(int position, ViewHolder holder, UserBean model) {

        // The row type is worked out again from the position, and header rows get only their
        // pinyin index label before returning early.
        if (getItemViewType(position) == TYPE_TAB_VIEW) {

            holder.setText(R.id.tv_label_show, model.getPinyinIndex());

            return;
        }

        if (model == null) {
            return;
        }

        TextView tvUserName = (TextView) holder.get(R.id.tv_user_name);
        TextView tvUserPosition = (TextView) holder.get(R.id.tv_user_position);
        TextView tvUserCompany = (TextView) holder.get(R.id.tv_user_company);
        TextView tvCity = (TextView) holder.get(R.id.tv_city);
        TextView tvChange = (TextView) holder.get(R.id.tv_change);
        ImageView ivVerifyIcon = (ImageView) holder.get(R.id.iv_verify_icon);
        TextView tvIndex = (TextView) holder.get(R.id.tv_label_show);

        holder.setImage(R.id.iv_head_icon, model.getHeadimg());
        // Only an auth state of exactly 3 shows the verify icon; INVISIBLE keeps its space so the
        // row's text does not shift.
        ivVerifyIcon.setVisibility(model.getAuthState() == 3 ? View.VISIBLE : View.INVISIBLE);
        tvUserName.setText(model.getName());
        tvUserPosition.setText(model.getZhiwei());
        tvUserCompany.setText(model.getCompany());
        tvCity.setText(model.getCity());
    }
}
