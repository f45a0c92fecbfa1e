/*
 * Binds order records to rows showing the order name and three amounts, each formatted to two
 * decimals after a Chinese label. The adapter reads the list it was given on every call, so the
 * owner can change that list and call notifyDataSetChanged to refresh the rows. Rows are reused
 * through a ViewHolder kept in each view's tag.
 */
package com.teldetor.businesscard.distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import java.util.List;

public class DistrbutionOrderAdapter extends BaseAdapter {

	
	/**
	 * Kept by reference from the constructor; getCount, getItem and getView read it directly.
	 */
	private List<DistrbutionOrderModle> distrbutionOrderModles;
	private Context mCon;
	private LayoutInflater mLayoutInflater;
	
	public DistrbutionOrderAdapter(List<DistrbutionOrderModle> distrbutionOrderModles,Context mCon){
		this.distrbutionOrderModles = distrbutionOrderModles;
		this.mCon = mCon;
		mLayoutInflater = LayoutInflater.from(mCon);
	}

	@Override
	public int getCount() {
		return distrbutionOrderModles.size();
	}

	@Override
	public Object getItem(int position) {
		return distrbutionOrderModles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so ids do not tell rows apart; callers map positions onto the list instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder; 
		// A null convertView means a new row, which is inflated with its four TextViews cached in
		// a ViewHolder tag. A recycled row reuses that tag, so findViewById runs once per row
		// view.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.distrbution_order_fragment_item, parent, false);
			viewHolder.mTextName = (TextView)convertView.findViewById(R.id.tv_title_name);
			viewHolder.mTextSum = (TextView)convertView.findViewById(R.id.tv_sum);
			viewHolder.mTextCommision = (TextView)convertView.findViewById(R.id.tv_commber);
			viewHolder.mTextIncome = (TextView)convertView.findViewById(R.id.tv_income);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DistrbutionOrderModle modle = distrbutionOrderModles.get(position);
		viewHolder.mTextName.setText(modle.orderName);
		// "%.2f" rounds to two places, so in a locale that uses a dot a price of 12.5 shows as
		// 金额：12.50.
		viewHolder.mTextSum.setText("金额："+String.format("%.2f", modle.price));
		viewHolder.mTextCommision.setText("佣金："+String.format("%.2f", modle.brokerage));
		viewHolder.mTextIncome.setText("收入："+String.format("%.2f", modle.earning));
		return convertView;
	}

	public class ViewHolder{
		
		TextView mTextName;
		TextView mTextSum;
		TextView mTextCommision;
		TextView mTextIncome;
	}
}
