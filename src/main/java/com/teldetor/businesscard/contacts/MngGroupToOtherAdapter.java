/*
 * Lists the teams in MngGroupToOther's dataTeam as single text rows, showing each team's
 * getName(). Rows are recycled through a holder stored in the view's tag.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupToOther;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class MngGroupToOtherAdapter extends BaseAdapter {
	MngGroupToOther	instance;

	public MngGroupToOtherAdapter(MngGroupToOther ins) {
		super();
		this.instance = ins;
	}

	@Override
	public int getCount() {
		return instance.dataTeam.size();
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
		if (convertView == null) {
			convertView = View.inflate(instance, R.layout.my_mng_group_to_other_item, null);
			holder = new Holder();
			holder.mTxt = (TextView) convertView.findViewById(R.id.mTxt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.mTxt.setText(instance.dataTeam.get(position).getName());
		return convertView;
	}

	private static final class Holder {
		TextView	mTxt;
	}
}
