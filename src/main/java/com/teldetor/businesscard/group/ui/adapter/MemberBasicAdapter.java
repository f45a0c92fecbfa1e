/*
 * Lists circle members with avatar, name, position, enterprise and a verified mark, plus a delete
 * button on each row in edit mode. Deleting is not done here: the button posts a "delete" Event
 * carrying the member on the default RxBus, and subscribers decide what happens.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.view.View;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class MemberBasicAdapter extends CommonAdapter<UserCircleRelBean> {

    /**
     * Package-private flag read on each bind; change it through setEditMode so that rows are
     * rebound.
     */
    boolean isEditMode = false;

    public MemberBasicAdapter(Context context, List<UserCircleRelBean> userCircleRelBeanList) {
        super(context, userCircleRelBeanList, R.layout.activity_member_basic_item);
    }

    @Override
    protected void convert(int position, ViewHolder holder, final UserCircleRelBean model) {
        holder.setImage(R.id.img_avatar, model.image);
        holder.setText(R.id.tv_name, model.name);
        holder.setText(R.id.tv_position, model.position);
        holder.setText(R.id.tv_enterprise, model.enterprise);
        // The verified icon shows only for authState 3.
        holder.show(R.id.img_verify, model.authState == 3);

        View v = holder.get(R.id.delete);

        if (isEditMode) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
        // The listener is attached even while the button is GONE, so it is ready as soon as edit
        // mode shows the button.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(new Event<UserCircleRelBean>("delete", model));
            }
        });

    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the delete buttons appear or disappear at
     * once.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }
}
