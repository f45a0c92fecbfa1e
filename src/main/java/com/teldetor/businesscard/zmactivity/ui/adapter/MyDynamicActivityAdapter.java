/*
 * Shows activity dynamics as one text row each, with unread rows (isClick false) drawn in fake
 * bold. Tapping a row marks it read, redraws the list and opens MyActivityApplyDetail with that
 * bean, its position and the type given to the constructor. notifyDataSet swaps in a new backing
 * list, and setAllRead marks every bean read.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.zmactivity.bean.ActivityDynamicBean;
import com.teldetor.mobilecard.R;

import java.io.Serializable;
import java.util.List;

public class MyDynamicActivityAdapter extends BaseAdapter {
	private List<ActivityDynamicBean> data;
	int currentIndex;
	Activity mCon;
	int mType;
	public MyDynamicActivityAdapter(List<ActivityDynamicBean> data,Activity con,int type) {
		this.data = data;
		this.mCon=con;
		this.mType=type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position.
		return position;
	}
	
	
	/**
	 * Replaces the list reference. Click handlers read data when tapped, so they see the new list.
	 */
	public void notifyDataSet(final List<ActivityDynamicBean> data) {
		this.data = data;
		super.notifyDataSetChanged();
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.my_activity_dynamic_item, null);
			h.mTxtContent=(TextView)convertView.findViewById(R.id.mtxtContent);
			convertView.setTag(h);
		} else {
			h=(Holder) convertView.getTag();
		}
		final ActivityDynamicBean bean = data.get(position);
		// Both branches set the bold flag because a recycled view keeps the paint state of the row
		// it last showed.
		if (bean.isClick) {
			h.mTxtContent.getPaint().setFakeBoldText(false);
		}else {
			h.mTxtContent.getPaint().setFakeBoldText(true);
		}
		h.mTxtContent.setText(bean.content);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position bound when the row was drawn. The bean is cast to Serializable
				// for the extra, so ActivityDynamicBean must implement it or the cast throws.
				data.get(position).isClick=true;
				notifyDataSetChanged();
				mCon.startActivity(new Intent(mCon,MyActivityApplyDetail.class).putExtra("model", (Serializable)data.get(position)).putExtra("position", position).putExtra("type", mType));
			}
		});
		return convertView;
	}
	
	public void setAllRead() {
			// An empty or null list changes nothing, but the adapter is still notified.
			if (data!=null && data.size()>0) {
				for (int i = 0; i < data.size(); i++) {
					data.get(i).isClick=true;
				}
			}
			notifyDataSetChanged();
		}
	private class Holder{
		TextView mTxtContent;
	}
}
