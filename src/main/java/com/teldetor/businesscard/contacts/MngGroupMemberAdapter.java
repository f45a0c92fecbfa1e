/*
 * Lists the MngGroupMember activity's data items, one row per contact, with name, job title,
 * company and a check mark. The adapter holds no list of its own; it reads instance.data on every
 * call. If the activity replaces that list and calls notifyDataSetChanged, as the search watcher
 * does, the new list is rendered.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupMember;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class MngGroupMemberAdapter extends BaseAdapter {
	private MngGroupMember	instance;

	public MngGroupMemberAdapter(MngGroupMember context) {
	    super();
	    this.instance = context;
    }

	@Override
    public int getCount() {
	    return instance.data.size();
    }

	@Override
    public Object getItem(int position) {
	    return position;
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when there is no recycled view. Its holder is stored as the tag
		// so later calls skip the findViewById lookups.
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
		// The check mark follows the model's isChecked() on each bind, so a recycled row never
		// keeps the previous item's mark.
		holder.mCheck.setSelected(instance.data.get(position).isChecked());
		return convertView;
	}

	private static final class Holder {
		private ImageView	mImg;
		private TextView	mTxtName;
		private TextView	mTxtZhiWei;
		private TextView	mTxtCompany;
		private ImageView	mCheck;
	}
}
