/*
 * Feeds an expandable list from the dataGroup list of the owning MyCenterMpEditXYZY screen, read
 * afresh on every call. Group rows show a name, an expanded or collapsed look and a selected-item
 * count; child rows show a name with a check mark taken from isCheck. Row views are reused through
 * a Holder stored in each view's tag.
 */
package com.teldetor.businesscard.pcenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class MyCenterMpEditXYZYListAdapter extends BaseExpandableListAdapter{
	/**
	 * Owning screen; dataGroup and inflater come from it on every call, so it must be set before
	 * drawing.
	 */
	MyCenterMpEditXYZY mCxt;
	
	public MyCenterMpEditXYZYListAdapter(MyCenterMpEditXYZY mCxt){
		this.mCxt = mCxt;
	}
	
	@Override
	public int getGroupCount() {
		int count = 0;
		// A missing owner or list counts as zero groups rather than an error.
		if(mCxt != null && mCxt.dataGroup != null){
			count = mCxt.dataGroup.size();
		}
		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Guards get against a position past the end; e.g. 2 groups and position 5 give 0
		// children.
		if(mCxt != null && mCxt.dataGroup != null && mCxt.dataGroup.size() > groupPosition){
			if(mCxt.dataGroup.get(groupPosition).data != null){
				count = mCxt.dataGroup.get(groupPosition).data.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Nothing is returned as a group or child object; rows are built straight from dataGroup.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Every id is 0, so ids are declared unstable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Holder holder;
		// Inflate and cache subviews only when no view can be reused; a reused view already holds
		// its Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = mCxt.inflater.inflate(R.layout.my_center_bjgyzy_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.mLine = convertView.findViewById(R.id.mLine);
			holder.mView = (TextView) convertView.findViewById(R.id.mTxtOC);
			holder.count = (TextView) convertView.findViewById(R.id.count);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		holder.title.setText(mCxt.dataGroup.get(groupPosition).name);
		// Every state is set in both branches so a reused row shows only this group's state.
		if(isExpanded){
			holder.title.setSelected(true);
			holder.mView.setSelected(true);
			holder.mLine.setVisibility(View.VISIBLE);
		}else{
			holder.title.setSelected(false);
			holder.mView.setSelected(false);
			holder.mLine.setVisibility(View.INVISIBLE);
		}
		//设置数量
		if(mCxt.dataGroup.get(groupPosition).count <= 0){
			holder.count.setVisibility(View.INVISIBLE);
		}else{
			// For a count of 3 the label reads 已选3项; a count of zero or less hides it while
			// keeping its space.
			holder.count.setText("已选" + mCxt.dataGroup.get(groupPosition).count + "项");
			holder.count.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// The child layout fills title and mView only; mLine and count stay null in its
			// Holder.
			convertView = mCxt.inflater.inflate(R.layout.my_center_bjgyzy_list_item_child, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.mView = (TextView) convertView.findViewById(R.id.mCheck);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		holder.title.setText(mCxt.dataGroup.get(groupPosition).data.get(childPosition).name);
		// The item's isCheck flag becomes the selected state of the check view.
		holder.mView.setSelected(mCxt.dataGroup.get(groupPosition).data.get(childPosition).isCheck);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets child rows be clicked.
		return true;
	}
	
	/**
	 * Cached subviews of one row; child rows leave mLine and count unset.
	 */
	private class Holder {
		TextView title;
		View mLine;
		View mView;
		TextView count;
	}
}
