package com.teldetor.businesscard.pcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActivityApplyDetail;

public class MyDynamicActivityAdapter extends BaseAdapter {
	private List<ModelActivityDynamic> data;
	Activity mCon;
	int mType;

	public MyDynamicActivityAdapter(List<ModelActivityDynamic> data, Activity cxt,int type) {
		super();
		// Keeps the caller's list itself, so changes the caller makes appear after a notify.
		this.data = data;
		mCon = cxt;
		mType=type;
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
		return position;
	}

	/**
	 * Swaps in a different backing list.
	 */
	public void notifyDataSet(List<ModelActivityDynamic> blogs) {
		this.data = blogs;
		super.notifyDataSetChanged();
	}

	int currentIndex;

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mCon).inflate(
					R.layout.my_activity_dynamic_item, null);
			holder.mTxtContent = (TextView) convertView
					.findViewById(R.id.mtxtContent);
		
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ModelActivityDynamic model = data.get(position);
		// isClick false means unread, shown in bold. The paint is set on every bind because views
		// are recycled.
		if (model.isClick) {
			//不是最新
			holder.mTxtContent.getPaint().setFakeBoldText(false);
		}else{
			//是最新
			holder.mTxtContent.getPaint().setFakeBoldText(true);
		}
		holder.mTxtContent.setText(model.content);
		// The listener is set again on every bind because the recycled view's position changes.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Marks the row read before opening the detail, so it shows as plain text on
				// return.
				data.get(position).isClick=true;
				notifyDataSetChanged();
				mCon.startActivity(new Intent(mCon, MyActivityApplyDetail.class)
				.putExtra("model", data.get(position))
				.putExtra("position", position)
				.putExtra("type", mType));	
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * Notifies even when the list is empty.
	 */
	public void setAllRead() {
		if (data!=null&&data.size()>0) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).isClick=true;
			}
		}
		notifyDataSetChanged();
	}

	private class Holder {
		TextView mTxtContent;
	}

}
