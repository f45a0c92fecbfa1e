/*
 * Drives an expandable list from state held by the NewsSubscription host. The host's dataList
 * holds the groups, each group's data list holds its children, and the host's inflater builds the
 * rows. Group rows show a title and a toggle view whose selection and background reflect expansion
 * and whether the group has children. Clicking a child row moves that child out of its group into
 * the host's dataGrid just before the grid's last element, refreshes both host adapters and sets
 * mHasChange. The count methods also store row heights, computed as the item height dimension
 * times the count.
 */
package com.teldetor.businesscard.news.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.news.ui.NewsSubscription;
import com.teldetor.mobilecard.R;

public class NewsSubscriptionListAdapter extends BaseExpandableListAdapter{

	/**
	 * The host's fields (dataList, inflater, dataGrid, mAdpGrid, mAdpList, mHasChange) are read
	 * and written here directly.
	 */
	NewsSubscription mCxt;
	public NewsSubscriptionListAdapter(NewsSubscription context) {
		mCxt = context;
	}

	public void initHight(){

	}


	@Override
	public int getGroupCount() {
		if(mCxt!=null&&mCxt.dataList!=null){
			int size = mCxt.dataList.size();
			// Item height times group count; e.g. 48 px and 5 groups give heightGroup 240.
			heightGroup = mCxt.getResources().getDimensionPixelSize(R.dimen.news_subscription_list_item_h)*size;
			initHight();
			return size;
		}
		return 0;
	}

	int height;
	int heightGroup;
	public int heightChild;
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// The bounds and null checks make a missing or out-of-range group report 0 children.
		if(mCxt!=null&&mCxt.dataList!=null&&mCxt.dataList.size()>groupPosition && mCxt.dataList.get(groupPosition).data!=null){
			int size = mCxt.dataList.get(groupPosition).data.size();
			// Holds the height for whichever group was queried last; each call overwrites it.
			heightChild = mCxt.getResources().getDimensionPixelSize(R.dimen.news_subscription_list_item_h)*size;
			initHight();
			return size;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// getGroup, getChild and the id methods return placeholders, because the row views read
		// dataList directly.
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
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder= new Holder();
			convertView = mCxt.inflater.inflate(R.layout.news_subscription_list_item, null,false);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.mView = convertView.findViewById(R.id.mTxtOC);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		//已经被展开
		if(isExpanded && (mCxt.dataList.get(groupPosition).data!=null&&mCxt.dataList.get(groupPosition).data.size()>0)){
			holder.mView.setSelected(true);
		//未被展开
		}else{
			holder.mView.setSelected(false);
		}
		
		// hasChild lets a group show the open/close background even when its data list is null or
		// empty.
		if((mCxt.dataList.get(groupPosition).data!=null&&mCxt.dataList.get(groupPosition).data.size()>0)||mCxt.dataList.get(groupPosition).hasChild){
			//展开/折叠
			holder.mView.setBackgroundResource(R.drawable.subscription_list_item_oc);
		}else{
			//添加
			holder.mView.setBackgroundResource(R.drawable.subscription_list_item_add);
		}
		holder.title.setText(mCxt.dataList.get(groupPosition).title);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder= new Holder();
			convertView = mCxt.inflater.inflate(R.layout.news_subscription_list_item_child, null,false);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		holder.title.setText(mCxt.dataList.get(groupPosition).data.get(childPosition).title);
		//点击添加
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("","onClickonClick");

				//增加到列表中
				mCxt.dataGrid.add(mCxt.dataGrid.size()-1, mCxt.dataList.get(groupPosition).data.remove(childPosition));
				mCxt.mAdpGrid.notifyDataSetChanged();
				//更新列表UI
				mCxt.mAdpList.notifyDataSetChanged();
				mCxt.mHasChange = true;
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false here leaves child clicks to the listener set in getChildView.
		return false;
	}

	private class Holder{
		TextView title;
		View mView;
	}
}
