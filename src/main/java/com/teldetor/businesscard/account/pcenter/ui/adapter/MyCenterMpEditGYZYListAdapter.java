/*
 * Drives a two-level expandable list straight from the dataGroup list of a MyCenterMpEditGYZY
 * screen. Each group supplies a name, a selected count and a child list, and each child supplies a
 * name and an isCheck flag. The adapter only reads that shared state, so changes there appear only
 * once the list is told to redraw. Rows are inflated with the screen's inflater, and one Holder
 * class serves both levels.
 */
package com.teldetor.businesscard.account.pcenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditGYZY;
import com.teldetor.mobilecard.R;

public class MyCenterMpEditGYZYListAdapter extends BaseExpandableListAdapter{

	MyCenterMpEditGYZY mCxt;
	public MyCenterMpEditGYZYListAdapter(MyCenterMpEditGYZY cxt){
		mCxt = cxt;
	}
	/**
	 * Both count methods report zero for a missing screen or list. The view methods assume
	 * positions within those counts.
	 */
	public int getGroupCount() {
		if(mCxt != null && mCxt.dataGroup!=null){
			return mCxt.dataGroup.size();
		}
		return 0;
	}

	public int getChildrenCount(int groupPosition) {
		if(mCxt != null && mCxt.dataGroup!=null && mCxt.dataGroup.size() > groupPosition){
			if(mCxt.dataGroup.get(groupPosition).data != null){
				return mCxt.dataGroup.get(groupPosition).data.size();
			}
		}
		return 0;
	}

	/**
	 * No group or child objects are exposed, and every id is 0, which matches hasStableIds
	 * returning false.
	 */
	public Object getGroup(int groupPosition) {
		return null;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Holder holder;
		View view;
		if (convertView == null) {
			holder = new Holder();
			view  = mCxt.inflater.inflate(R.layout.my_center_bjgyzy_list_item, null);
			holder.title = (TextView)view.findViewById(R.id.title);
			holder.mLine = view.findViewById(R.id.mLine);
			holder.mView = view.findViewById(R.id.mTxtOC);
			holder.count = (TextView)view.findViewById(R.id.count);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		holder.title.setText(mCxt.dataGroup.get(groupPosition).name);
		// Expanded groups mark the title and the mTxtOC view as selected and show mLine. Collapsed
		// groups use INVISIBLE, so the line keeps its space.
		if(isExpanded){
			holder.title.setSelected(true);
			holder.mView.setSelected(true);
			holder.mLine.setVisibility(View.VISIBLE);
		}else{
			holder.title.setSelected(false);
			holder.mView.setSelected(false);
			holder.mLine.setVisibility(View.INVISIBLE);
		}
		// A count of zero or less hides the label. Otherwise the label is rewritten with the
		// number, so a recycled row never keeps an earlier one.
		if(mCxt.dataGroup.get(groupPosition).count <=0 ){
			holder.count.setVisibility(View.INVISIBLE);
		}else{	
			holder.count.setText("已选"+mCxt.dataGroup.get(groupPosition).count+"项");
			holder.count.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holder;
		View view;
		if (convertView == null) {
			holder = new Holder();
			view  = mCxt.inflater.inflate(R.layout.my_center_bjgyzy_list_item_child, null);
			holder.title = (TextView)view.findViewById(R.id.title);
			// Child rows fill only title and mView, leaving mLine and count null in their holder.
			holder.mView = view.findViewById(R.id.mCheck);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		holder.title.setText(mCxt.dataGroup.get(groupPosition).data.get(childPosition).name);
		// The checkmark view's selected state mirrors the child's isCheck flag on every bind.
		holder.mView.setSelected(mCxt.dataGroup.get(groupPosition).data.get(childPosition).isCheck);
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class Holder{
		TextView title;
		View mView;
		View mLine;
		TextView count;
	}

}
