/*
 * Feeds an expandable list from the dataGroup list of the owning MyCenterMpEditGYZY screen,
 * reading it on every call instead of keeping a copy. Each group row shows a name, an expanded or
 * collapsed look and a selected-item count. Each child row shows a name and a check mark driven by
 * its isCheck flag. Rows are recycled through a Holder kept in each view's tag.
 */
package com.teldetor.businesscard.pcenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

public class MyCenterMpEditGYZYListAdapter extends BaseExpandableListAdapter{
	/**
	 * Owning screen; its dataGroup and inflater are read on each call, so it must be set before
	 * the list draws.
	 */
	MyCenterMpEditGYZY mCxt;
	
	public MyCenterMpEditGYZYListAdapter(MyCenterMpEditGYZY mCxt){
		this.mCxt = mCxt;
	}
	
	@Override
	public int getGroupCount() {
		int count = 0;
		// A null owner or a null list gives zero groups instead of throwing.
		if(mCxt != null && mCxt.dataGroup != null){
			count = mCxt.dataGroup.size();
		}
		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// The size check keeps a bad position away from get; e.g. with 3 groups, position 3 gives
		// 0 children.
		if(mCxt != null && mCxt.dataGroup != null && mCxt.dataGroup.size() > groupPosition){
			if(mCxt.dataGroup.get(groupPosition).data != null){
				count = mCxt.dataGroup.get(groupPosition).data.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No group or child objects are exposed; the view methods read dataGroup directly.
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
		// All ids are 0, so they cannot be reported as stable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Holder holder;
		// With no recycled row, inflate a new one and cache its subviews in a Holder tag;
		// otherwise reuse the cached Holder.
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
		// Both branches set title, mView and mLine, so a recycled row keeps nothing from the group
		// it showed before.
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
			// A positive count, e.g. 2, gives the text 已选2项; zero or less hides the label but
			// keeps its space.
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
			// Child rows fill only title and mView, so a child Holder never has mLine or count
			// set.
			convertView = mCxt.inflater.inflate(R.layout.my_center_bjgyzy_list_item_child, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.mView = (TextView) convertView.findViewById(R.id.mCheck);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		holder.title.setText(mCxt.dataGroup.get(groupPosition).data.get(childPosition).name);
		// The selected state mirrors isCheck, so changing the flag and redrawing updates the mark.
		holder.mView.setSelected(mCxt.dataGroup.get(groupPosition).data.get(childPosition).isCheck);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take click events.
		return true;
	}
	
	/**
	 * Per-row cache of looked-up subviews; group rows fill all four fields, child rows only title
	 * and mView.
	 */
	private class Holder {
		TextView title;
		View mLine;
		View mView;
		TextView count;
	}
}
