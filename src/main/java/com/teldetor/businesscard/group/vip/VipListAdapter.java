/*
 * Supplies rows for a list of VIP products, each showing a name and an edit button. Pressing edit
 * starts VipTypeAddActivity from the owning fragment with the product id, circle id and row
 * position. It uses REQUEST_CODE_MODIFY_VIP_TYPE so the fragment's onActivityResult can replace
 * that row. The adapter reads the caller's list directly, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.teldetor.businesscard.group.vip;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import java.util.List;
import com.teldetor.businesscard.group.vip.ui.VipTypeAddActivity;

public class VipListAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<ModelVip> mData;
    private Fragment fragment;
    private String mCircleId;
    public VipListAdapter(Fragment fragment, List<ModelVip> data,String circleId)
    {
        mData = data;
        this.fragment = fragment;
        this.mCircleId = circleId;
        // The fragment must already be attached, since the inflater comes from its activity.
        mInflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled: a view is inflated only when convertView is null, and its ViewHolder
        // is stored as the tag so later binds skip findViewById.
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_vip_type, parent, false);
            holder = new ViewHolder();
            holder.textVipName = (TextView) convertView.findViewById(R.id.text_vip_name);
	        holder.btnEdit = (TextView) convertView.findViewById(R.id.btn_edit);
	        convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

	    holder.textVipName.setText(mData.get(position).name);
	    // The listener is set again on every bind, so a recycled row opens the product at its
	    // current position.
	    holder.btnEdit.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    fragment.startActivityForResult(new Intent(fragment.getActivity(), VipTypeAddActivity.class)
					    .putExtra("productId",mData.get(position).productId)
					    .putExtra("circleId",mCircleId)
					    .putExtra("vipListPosition",position),
					    VipTypeFragment.REQUEST_CODE_MODIFY_VIP_TYPE);
		    }
	    });

        return convertView;
    }

    class ViewHolder
    {
        TextView textVipName;
        TextView btnEdit;
    }


}
