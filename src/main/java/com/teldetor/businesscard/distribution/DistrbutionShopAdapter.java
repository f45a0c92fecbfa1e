/*
 * Binds commission shop records to rows showing a name, a picture and three percentage scales, and
 * gives each row an arrow area that opens a one-item menu. Choosing the menu's edit item starts
 * DefaultDistribution when the record is the default and DistribSingleActivity otherwise, passing
 * the circle id as "extra_string" in both cases. The context given to the constructor must be an
 * Activity, because showMenu casts it to build the SelectDialog.
 */
package com.teldetor.businesscard.distribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.group.distrib_v2.ui.DistribSingleActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class DistrbutionShopAdapter extends BaseAdapter {

	private List<CommissionShopModle> commissionShopModles;
	private Context mCon;
	/**
	 * Circle id that showMenu passes to whichever edit screen it opens.
	 */
	private String mBizId;
	private String productViewUrl;
	private LayoutInflater mLayoutInflater;
	
	public DistrbutionShopAdapter(List<CommissionShopModle> commissionShopModles,Context mCon,String mBizId,String productViewUrl){
		this.commissionShopModles = commissionShopModles;
		this.mCon = mCon;
		this.mBizId = mBizId;
		this.productViewUrl = productViewUrl;
		mLayoutInflater = LayoutInflater.from(mCon);
	}

	@Override
	public int getCount() {
		return commissionShopModles.size();
	}

	@Override
	public Object getItem(int position) {
		return commissionShopModles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0; rows are identified by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder; 
		// New rows are inflated with their views cached in a ViewHolder tag, and recycled rows
		// reuse that tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			
			convertView = mLayoutInflater.inflate(R.layout.distrbution_shop_fragment_item, parent, false);
			viewHolder.mTextName = (TextView)convertView.findViewById(R.id.tv_shop_name);
			viewHolder.mImagePic = (GYImageView)convertView.findViewById(R.id.image_shop_pic);
			viewHolder.mTextFir = (TextView)convertView.findViewById(R.id.tv_commission_fir);
			viewHolder.mTextSec = (TextView)convertView.findViewById(R.id.tv_commission_sec);
			viewHolder.mTextThr = (TextView)convertView.findViewById(R.id.tv_commission_thr);
			viewHolder.mLayoutDown = (RelativeLayout)convertView.findViewById(R.id.lly_arrow_down);
			
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's record. A recycled row gets a new
		// listener that replaces the old one, so a tap acts on the record currently shown.
		final CommissionShopModle modle = commissionShopModles.get(position);
		viewHolder.mTextName.setText(modle.name);
		viewHolder.mImagePic.setImage(modle.picUrl);
		
		// Each scale is printed in its own string form followed by "%", after a Chinese level
		// label.
		viewHolder.mTextFir.setText("一级:"+modle.firstScale+"%");
		viewHolder.mTextSec.setText("二级:"+modle.secondScale+"%");
		viewHolder.mTextThr.setText("三级:"+modle.thirdScale+"%");
		viewHolder.mLayoutDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showMenu(modle);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return convertView;
	}

	public class ViewHolder{
		
		GYImageView mImagePic;
		TextView mTextName;
		
		TextView mTextFir;
		TextView mTextSec;
		TextView mTextThr;
		
		RelativeLayout mLayoutDown;
	}
	
	
	private void showMenu(final CommissionShopModle modle) {
        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        final SelectDialog dialog = new SelectDialog((Activity) mCon);
        dialog.addItem("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSEventTraceEngine.onClickEventEnter(v, this);
            	// isDefault picks the edit screen. Both screens get the same circle id extra, and
            	// the dialog closes after the screen is started.
            	if(modle.isDefault){
            		mCon.startActivity(new Intent(mCon,DefaultDistribution.class).putExtra("extra_string", mBizId));
            	}else{
            		mCon.startActivity(new Intent(mCon,DistribSingleActivity.class).putExtra("extra_string", mBizId));
            	}
            	dialog.dismiss();
            	NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }
}
