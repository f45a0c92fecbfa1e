/*
 * Builds list rows for ModelLiveChanncel items, each showing a logo, name, member count and
 * introduction. It keeps the list reference passed in, so changes the caller makes to that list
 * appear after notifyDataSetChanged. Inflated rows keep a HolderView in their tag, so recycled
 * rows skip the findViewById lookups.
 */
package com.teldetor.businesscard.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class LiveChannelAdapter extends BaseAdapter {
	private Context mCon;
	private List<ModelLiveChanncel> mData;
	public LiveChannelAdapter(Context _c, List<ModelLiveChanncel> _d) {
		mCon = _c;
		mData = _d;
	}
	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position, not the model, so callers must index their own copy of the data.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ModelLiveChanncel mlc = mData.get(position);
		HolderView mHolderView = null;
		// A holder is created only when a new row is inflated; recycled rows get their holder back
		// from the tag.
		if(convertView == null){
			mHolderView = new HolderView();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.live_channel_item, null);
			mHolderView.mImg = (GYImageView) convertView.findViewById(R.id.mImg);
			mHolderView.mGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			mHolderView.mGroupMemberNum =  (TextView) convertView.findViewById(R.id.tv_group_member_num);
			mHolderView.mGroupInfo =  (TextView) convertView.findViewById(R.id.group_info);
			convertView.setTag(mHolderView);
		}else{
			mHolderView = (HolderView) convertView.getTag();
		}
		// The logo is requested at 120 by 120.
		mHolderView.mImg.setImage(mlc.logo, 120,120);
		mHolderView.mGroupName.setText(mlc.name);
		// For example, a memberCount of 25 is shown as "25 人".
		mHolderView.mGroupMemberNum.setText(mlc.memberCount + " " + "人");
		mHolderView.mGroupInfo.setText(mlc.introduce);
			
		return convertView;
	}
	private class HolderView {
		private GYImageView mImg;
		private TextView mGroupName;
		private TextView mGroupMemberNum;
		private TextView mGroupInfo;
	}
}
