/*
 * Binds a list of activity records to rows of a list screen, each showing a cover image, a title,
 * an optional location line and a time. The constructor sets up one FinalBitmap loader that all
 * rows share for their cover images, and isStopLoadImg can pause or resume it. In the applied mode
 * (isCollected false), a title can carry a trailing review-status icon. In the collected mode the
 * title is plain. Tapping a row opens ActivityDetail with the record's id.
 */
package com.teldetor.businesscard.pcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyApplyedCollectedActivityAdapter extends BaseAdapter {
	private List<ModelMyActivity> data;
	/**
	 * Host activity, used to inflate rows, load drawables and start the detail screen.
	 */
	Activity mCon;
	FinalBitmap fb;
	int currentIndex;
	/**
	 * Chosen at construction: true shows plain titles, false allows the status icon on titles of
	 * type-1 records.
	 */
	public boolean isCollected;

	public MyApplyedCollectedActivityAdapter(List<ModelMyActivity> data,
			Activity cxt, boolean isCollected) {
		this.data = data;
		this.mCon = cxt;
		// The same placeholder drawable serves while an image loads and when the load fails, so a
		// row never shows an empty frame.
		fb = FinalBitmap.create(cxt, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.activity_def);
		fb.configLoadingImage(R.drawable.activity_def);
		fb.configIsUseAnim(false);
		this.isCollected = isCollected;
	}
	
	public void isStopLoadImg(boolean isStopLoad){
		if (fb != null)
		if (isStopLoad){
			fb.pauseWork(true);
		}else{
			fb.pauseWork(false);
		}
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
	 * Swaps in the caller's list by reference instead of copying it, then redraws, so later
	 * changes to that list show on the next refresh.
	 */
	public void notifyDataSet(List<ModelMyActivity> blogs) {
		this.data = blogs;
		super.notifyDataSetChanged();
	}

	@SuppressLint("CutPasteId") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are recycled: a fresh row caches its child views in a Holder tag, and a reused row
		// reads them back, which skips repeated findViewById lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.my_applayed_collected_activity_list_item, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.mTxtTitle);
			holder.mTxtLoc = (TextView) convertView.findViewById(R.id.mTxtLoc);
			holder.mImgLoc = (ImageView) convertView.findViewById(R.id.mImgLoc);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.mTxtTime);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		
		final ModelMyActivity m = data.get(position);
		// Visibility is set in both branches because a recycled row keeps whatever state its
		// previous record left behind.
		if (StringUtil.isBlank(m.focusPic)) {
			holder.mImg.setVisibility(View.GONE);
		}else {
			holder.mImg.setVisibility(View.VISIBLE);
			fb.display(holder.mImg, m.focusPic);
		}
		holder.mTxtLoc.setText(m.address);
		holder.mTxtTime.setText(m.time);
		
		if (StringUtil.isBlank(m.address)) {
			// 隐藏定位
			holder.mTxtLoc.setVisibility(View.GONE);
			holder.mImgLoc.setVisibility(View.GONE);
		}else {
			holder.mTxtLoc.setVisibility(View.VISIBLE);
			holder.mImgLoc.setVisibility(View.VISIBLE);
		}
		
		if(isCollected){
			holder.mTxtTitle.setText(m.subject);
		}
		else{
			if(m.type == 1){
				// Six spaces are appended so the icon span can replace one of them near the end.
				// For the subject "Run" (length 3), the string has length 9, and the span covers
				// index 7 to 8.
				SpannableString string=new SpannableString(m.subject+"      ");
				Drawable drawable;
				ImageSpan span;
				// Statuses 0 and 2 rebuild the string without padding and show no icon. Status 1
				// shows the auditing icon and status 3 the rejection icon. Any other status keeps
				// the padding but adds no icon.
				switch(m.status){
				case 0:
					string=new SpannableString(m.subject);
					break;
				case 1:
					drawable = mCon.getResources().getDrawable(R.drawable.auditing_icon);
					// The icon takes its natural width but is scaled to the title's line height so
					// it lines up with the text.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), holder.mTxtTitle.getLineHeight());
				    span = new ImageSpan(drawable);  
				    string.setSpan(span,string.length()-2 , string.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
					break;
				case 2:
					string=new SpannableString(m.subject);
					break;
				case 3:
					drawable = mCon.getResources().getDrawable(R.drawable.audit_no_icon);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), holder.mTxtTitle.getLineHeight());  
				    span = new ImageSpan(drawable);  
				    string.setSpan(span, string.length()-2, string.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
				}
				holder.mTxtTitle.setText(string);
			}else {
				holder.mTxtTitle.setText(m.subject);
			}
		}
		
		
		// The listener is set again on every bind so it captures the current record, not the one a
		// recycled row last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mCon.startActivity(new Intent(mCon.getApplicationContext(), ActivityDetail.class).putExtra("id", m.id));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return convertView;
	}  

	private class Holder {
		ImageView mImg;
		TextView mTxtTitle;
		TextView mTxtLoc;
		ImageView mImgLoc;
		TextView mTxtTime;
	}
}
