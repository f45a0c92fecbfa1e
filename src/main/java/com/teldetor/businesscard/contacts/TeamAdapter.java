/*
 * Lists the teams in instance.dataTeam, showing each team's name in a TextView whose selected
 * state follows the entry's sel flag.
 */
package com.teldetor.businesscard.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class TeamAdapter extends BaseAdapter {
	
	ContactsRM instance;
	
	public TeamAdapter(ContactsRM ins){
		this.instance = ins;
	}
	
	@Override
	public int getCount() {
		// Reports 0 when the owner or its list is null, so getView is not asked for rows then.
		return ((instance==null || instance.dataTeam==null) ? 0 : instance.dataTeam.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the team entry.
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
			convertView = View.inflate(instance.mCxt, R.layout.my_contacts_team_item, null);
			holder = new Holder();
			holder.mTxt =  (TextView) convertView.findViewById(R.id.mTxt);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		holder.mTxt.setText(instance.dataTeam.get(position).name);
		// Applied on every bind, so a recycled row never keeps another team's selected state.
		holder.mTxt.setSelected(instance.dataTeam.get(position).sel);
		return convertView;
	}
	
	private static final class Holder{
		TextView mTxt;
	}

}
