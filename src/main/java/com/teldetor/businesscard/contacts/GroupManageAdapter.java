/*
 * Shows GroupManage's dataTeam as rows of each group's name followed by its member count in
 * parentheses, reusing row views through a Holder kept in the view tag.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.GroupManage;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class GroupManageAdapter extends BaseAdapter
{
	GroupManage instance;
	public GroupManageAdapter(GroupManage ins)
	{
		this.instance=ins;
	}
	@Override
	public int getCount() {
		// Reads dataTeam live, so GroupManage must call notifyDataSetChanged after changing it.
		return instance.dataTeam.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the group.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder h=null;
		// Only new rows are inflated and looked up; recycled rows reuse their Holder.
		if(convertView==null)
		{
			convertView=View.inflate(instance, R.layout.my_groupmanage_item, null);
			h=new Holder();
			h.mTxt=(TextView) convertView.findViewById(R.id.mTxt);
			convertView.setTag(h);
		}else{
			h=(Holder) convertView.getTag();
		}

		h.mTxt.setText(instance.dataTeam.get(position).getName()+"("+instance.dataTeam.get(position).getMemberCountNum()+")");
		return convertView;
	}
	private static final class Holder
	{
		TextView mTxt;
	}
}
