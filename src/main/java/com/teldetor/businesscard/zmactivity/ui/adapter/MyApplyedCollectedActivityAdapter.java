/*
 * List adapter that binds MyActivityBean items to rows showing a title, an optional cover image
 * loaded through FinalBitmap, an optional address with its icon, and a time. The list it renders
 * is the caller's own reference, so the caller adds items and then calls notifyDataSetChanged. In
 * the non-collected mode, items of type 1 get an audit-status icon placed in their title. Tapping
 * a row opens ActivityDetail with the item's id.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.zmactivity.bean.MyActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyApplyedCollectedActivityAdapter extends BaseAdapter {
	Activity mCon;
	private List<MyActivityBean> data;
	/**
	 * Image loader shared by all rows. The same placeholder is set for loading and for failure,
	 * and animation is turned off.
	 */
	FinalBitmap fb;
	int currentIndex;
	/**
	 * When true, titles are plain text with no audit-status icon.
	 */
	public boolean isCollected= false;

	public MyApplyedCollectedActivityAdapter(List<MyActivityBean> data, Activity mCon, boolean isCollected) {
		this.data = data;
		this.mCon = mCon;
		fb=FinalBitmap.create(mCon, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.activity_def);
		fb.configLoadingImage(R.drawable.activity_def);
		fb.configIsUseAnim(false);
		this.isCollected=isCollected;
	}

	/**滚动时暂停加载图片，用于加速滚动效果*/
	public void isStopLoadImg(boolean flag){
		// pauseWork stops or resumes queued image loads for every row, so each pause must be
		// followed by a false call or images stay unloaded.
		if(fb!=null){
			if(flag){
				fb.pauseWork(true);
			}else{
				fb.pauseWork(false);
			}
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	public void notifyDataSet(List<MyActivityBean> data){
		// Swaps in a new list reference; after that, changes to the old list no longer show.
		this.data = data;
		super.notifyDataSetChanged();
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int arg0, View v, ViewGroup arg2) {
		Holder h;
		if(v==null) {
			h = new Holder();
			v = LayoutInflater.from(mCon).inflate(R.layout.my_applayed_collected_activity_list_item, null);
			h.mImg = (ImageView)v.findViewById(R.id.mImg);
			h.mTxtTitle = (TextView)v.findViewById(R.id.mTxtTitle);
			h.mTxtLoc = (TextView)v.findViewById(R.id.mTxtLoc);
			h.mImgLoc = (ImageView)v.findViewById(R.id.mImgLoc);
			h.mTxtTime = (TextView)v.findViewById(R.id.mTxtTime);
			v.setTag(h);
		}else {
			h = (Holder)v.getTag();
		}
		final MyActivityBean m = data.get(arg0);
		// A blank focusPic hides the image view. Recycled rows need this reset, or they would keep
		// an old picture.
		if(StringUtil.isBlank(m.focusPic)){
			h.mImg.setVisibility(View.GONE);
		}else{
			h.mImg.setVisibility(View.VISIBLE);
			fb.display(h.mImg, m.focusPic);
		}
		h.mTxtLoc.setText(m.address);
		h.mTxtTime.setText(m.time);
		// Text and icon are hidden together when the address is blank.
		if(StringUtil.isBlank(m.address)) {
			h.mTxtLoc.setVisibility(View.GONE);
			h.mImgLoc.setVisibility(View.GONE);
		}else {
			h.mTxtLoc.setVisibility(View.VISIBLE);
			h.mImgLoc.setVisibility(View.VISIBLE);
		}
		if(isCollected) { //我收藏的活动  不显示审核状态
			h.mTxtTitle.setText(m.subject);
		}else {
			if(m.type == 1) { //显示审核状态
				// The six trailing spaces give room for the icon. Example: subject "Run" gives 9
				// chars, and the span [7,8) turns the fifth padding space into the image.
				SpannableString  mSpStr = new SpannableString(m.subject + "      ");
				Drawable d ;
				switch(m.status) {
				case 0: //手机端不显示此状态
					mSpStr = new SpannableString(m.subject);
					break;
				case 1: //审核中
					d = mCon.getResources().getDrawable(R.drawable.auditing_icon);
					// The icon's height is set to the title's line height, so it lines up with the
					// text.
					d.setBounds(0, 0, d.getIntrinsicWidth(), h.mTxtTitle.getLineHeight());  
					mSpStr.setSpan(new ImageSpan(d), mSpStr.length()-2, mSpStr.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
				case 2: //正常
					mSpStr= new SpannableString(m.subject);
					break;
				case 3: //审核未通过
					d = mCon.getResources().getDrawable(R.drawable.audit_no_icon);
					d.setBounds(0, 0, d.getIntrinsicWidth(),h.mTxtTitle.getLineHeight());  
					mSpStr.setSpan(new ImageSpan(d), mSpStr.length()-2, mSpStr.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
				}
				h.mTxtTitle.setText(mSpStr);
			}else {
				h.mTxtTitle.setText(m.subject);
			}
		}
		v.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCon.startActivity(new Intent(mCon.getApplicationContext(), ActivityDetail.class).putExtra("id", m.id));
			}
		});
		return v;
	}
	@Override
	public long getItemId(int arg0) {
		// The row position is used as its id, so ids are not stable across changes to the list.
		return arg0;
	}
	private class Holder{
		ImageView mImg;
		TextView mTxtTitle;
		TextView mTxtLoc;
		ImageView mImgLoc;
		TextView mTxtTime;
	}
	
}
