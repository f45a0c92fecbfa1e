/*
 * List adapter that binds ModelBusiness rows to the project list item layout. Each row's image
 * loads through a FinalBitmap set up with a default picture and a 100x100 size cap. Inflated rows
 * are kept in mViewMap by position and reused for that position instead of the recycled
 * convertView.
 */
package com.teldetor.businesscard.discovery.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BusinessListAdapter extends BaseAdapter{
	Context mCon;
	List<ModelBusiness> mData;
	FinalBitmap fb;
	XListView listView;
	/**
	 * Holds each row view inflated so far, one per position, for the adapter's lifetime; each
	 * view's tag carries its ViewHoler.
	 */
	private HashMap<Integer, View> mViewMap;
	public BusinessListAdapter(Context mCon, List<ModelBusiness> mData,
			XListView listView) {
		super();
		this.mCon = mCon;
		this.mData = mData;
		this.listView = listView;
		mViewMap = new HashMap<Integer, View>();

		fb = FinalBitmap.create(mCon, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.business_def);
		fb.configLoadingImage(R.drawable.business_def);
		fb.configBitmapMaxHeight(100);
		fb.configBitmapMaxWidth(100);
		fb.configIsUseAnim(false);
	}
	/**
	 * Pauses or resumes FinalBitmap's loading work, and does nothing if fb is null.
	 */
	public void isStopLoadImg(boolean isStopLoad) {
		Log.e("isStopLoad" + isStopLoad);
		if (fb != null) {
			if (isStopLoad) {
				fb.pauseWork(true);

			} else {
				fb.pauseWork(false);
			}
		}
	}

	@Override
	public int getCount() {
		if(mData!=null&&mData.size()>0){
			return mData.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ModelBusiness; callers index mData directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHoler holer;
		View view;
		// A view already built for this position is reused along with its holder; a new one is
		// inflated only the first time a position is shown.
		if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
			view = mViewMap.get(position);
			holer = (ViewHoler) view.getTag();
		} else {
			view = LayoutInflater.from(mCon).inflate(R.layout.discovery_business_list_item, null);
			holer = new ViewHoler();
			holer.name = (TextView) view.findViewById(R.id.mTxtName);
			holer.logo = (ImageView) view.findViewById(R.id.mImg);
			holer.tuijian = (ImageView) view.findViewById(R.id.mTui);
			holer.intrus = (TextView) view.findViewById(R.id.mTxtIntrus);
			holer.mTxtIntrusCode = (TextView) view.findViewById(R.id.mTxtIntrusCode);
			holer.money = (TextView) view.findViewById(R.id.mTxtMoneyCode);
			mViewMap.put(position, view);
			view.setTag(holer);
		}
		
		// An empty focus URL hides the logo entirely rather than showing the default image.
		if(mData.get(position).getFocusUrl().length()>0){
			holer.logo.setVisibility(View.VISIBLE);
			fb.display(holer.logo, mData.get(position).getFocusUrl());
		}else{
			
			holer.logo.setVisibility(View.GONE);
		}
		holer.name.setText(mData.get(position).getSubject());
		
		// An empty category hides both the category text and the view next to it.
		if(mData.get(position).getCategoryName().length()==0){
			//为空的话
			holer.intrus.setVisibility(View.GONE);
			holer.mTxtIntrusCode.setVisibility(View.GONE);
		}else{
			
			holer.mTxtIntrusCode.setVisibility(View.VISIBLE);
			holer.intrus.setVisibility(View.VISIBLE);
			holer.intrus.setText(mData.get(position).getCategoryName());
		}
		
		if(mData.get(position).getRecommend()==1){
			holer.tuijian.setVisibility(View.VISIBLE);
			 
		}else{
			
			holer.tuijian.setVisibility(View.GONE);
		}
		
		String money = null;
		// Maps amountType 0 to 9 to a money-range label; for example, 3 shows "5-10万". Any other
		// value leaves money null, which setText shows as empty text.
		if(mData.get(position).getAmountType()==0){		
			money="不限";		
		}else if(mData.get(position).getAmountType()==1){		
			money="0-3万";		
		}else if(mData.get(position).getAmountType()==2){		
			money="3-5万";		
		}else if(mData.get(position).getAmountType()==3){		
			money="5-10万";		
		}else if(mData.get(position).getAmountType()==4){		
			money="10-20万";		
		}else if(mData.get(position).getAmountType()==5){		
			money="20-50万";		
		}else if(mData.get(position).getAmountType()==6){		
			money="50-100万 ";		
		}else if(mData.get(position).getAmountType()==7){		
			money="100-200万";		
		}else if(mData.get(position).getAmountType()==8){		
			money="200-300万";		
		}else if(mData.get(position).getAmountType()==9){		
			money="300万以上";		
		}
		holer.money.setText(money);
		return view;
	}

}
