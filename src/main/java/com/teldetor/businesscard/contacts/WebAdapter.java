/*
 * Renders instance.dataWeb as two row kinds. Entries with isType set go through getBumenView as
 * name-only rows. All others go through getLinkmanView as contact rows with photo, name, city,
 * company, position, badge and button. Both builders choose their holder by the recycled view's
 * tag type, since the adapter declares no separate view types and a recycled row may be of either
 * kind. The constructor passes def_touxiang to instance.fb as both its loading and its failure
 * image.
 */
package com.teldetor.businesscard.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecard.R;

public class WebAdapter extends BaseAdapter {
	ContactsRM instance;
	
	public WebAdapter(ContactsRM ins){
		this.instance = ins;
		instance.fb.configLoadingImage(R.drawable.def_touxiang);
		instance.fb.configLoadfailImage(R.drawable.def_touxiang);
	}
	
	/**
	 * Forwards the flag to fb.pauseWork, and does nothing if fb is null.
	 */
	public void isStopLoadImg(boolean isStopLoad){
		if(instance.fb!=null){
			if(isStopLoad){
				instance.fb.pauseWork(true);
			}else{
				instance.fb.pauseWork(false);
			}
		}
	}
	
	@Override
	public int getCount() {
		return instance.dataWeb.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (instance.dataWeb.get(position).isType ? getBumenView(position, convertView, parent) : getLinkmanView(position, convertView, parent));
	}

	public View getLinkmanView(int position, View convertView, ViewGroup parent) {
		WebHolder1 holder;
		// A recycled view is reused only when its tag already holds a WebHolder1, which excludes
		// rows built by getBumenView; otherwise a fresh my_contacts_item row is inflated.
		if (convertView == null || !(convertView.getTag() instanceof WebHolder1)) {
			convertView = View.inflate(instance.mCxt, R.layout.my_contacts_item, null);
			holder = new WebHolder1();
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			holder.iv_verify = (ImageView) convertView.findViewById(R.id.iv_verify);
			holder.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
			holder.mTxtCS = (TextView) convertView.findViewById(R.id.mTxtCS);
			holder.mTxtGS = (TextView) convertView.findViewById(R.id.mTxtGS);
			holder.mTxtZW = (TextView) convertView.findViewById(R.id.mTxtZW);
			holder.mBtnJiaoHuan = (TextView) convertView.findViewById(R.id.mBtnJiaoHuan);
		}else{
			holder = (WebHolder1) convertView.getTag();
		}
		
		ModelContactsWeb model = instance.dataWeb.get(position);
		holder.mTxtName.setText(model.name);//个人名字
		// The badge shows only when authState equals 3, and GONE frees its space when it is
		// hidden.
		if(instance.dataWeb.get(position).authState==3){
			holder.iv_verify.setVisibility(View.VISIBLE);
		}else{
			holder.iv_verify.setVisibility(View.GONE);
		}
		// With no URL the default drawable is set directly, so a recycled ImageView does not keep
		// the previous contact's photo.
		if (instance.dataWeb.get(position).imgUrl != null) {
			instance.fb.display(holder.mImg,model.imgUrl);
		} else {
			holder.mImg.setImageResource(R.drawable.def_touxiang);
		}
		
		//城市name
		if(StringUtil.isNotBlank(model.city)){
			// Blank city, company and position fields hide with INVISIBLE rather than GONE, so the
			// remaining text views keep their places in the row.
			holder.mTxtCS.setVisibility(View.VISIBLE);
			holder.mTxtCS.setText(model.city);
		}else{
			holder.mTxtCS.setVisibility(View.INVISIBLE);
		}
		//公司name
		if(StringUtil.isNotBlank(model.gongsi)){
			holder.mTxtGS.setVisibility(View.VISIBLE);
			holder.mTxtGS.setText(model.gongsi);
		}else{
			holder.mTxtGS.setVisibility(View.INVISIBLE);
		}
		//职务name
		if(StringUtil.isNotBlank(model.zhiWu)){
			holder.mTxtZW.setVisibility(View.VISIBLE);
			holder.mTxtZW.setText(model.zhiWu);
		}else{
			holder.mTxtZW.setVisibility(View.INVISIBLE);
		}
		// The blank check runs first so a null isAttention never reaches equals; only exactly "1"
		// shows the button.
		if(StringUtil.isNotBlank(model.isAttention) && model.isAttention.equals("1")){
			holder.mBtnJiaoHuan.setVisibility(View.VISIBLE);
		}else{
			holder.mBtnJiaoHuan.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	/**
	 * Reuses the recycled view when its tag holds a WebHolder2, otherwise inflates
	 * my_contacts_item_py; only the entry's name is bound.
	 */
	public View getBumenView(int position, View convertView, ViewGroup parent) {
		WebHolder2 holder;
		if (convertView != null && convertView.getTag() instanceof WebHolder2) {
			holder = (WebHolder2) convertView.getTag();
		}else{
			convertView = View.inflate(instance.mCxt, R.layout.my_contacts_item_py, null);
			holder = new WebHolder2();
			holder.mTxt =  (TextView) convertView.findViewById(R.id.mTxt);
		}
		holder.mTxt.setText(instance.dataWeb.get(position).name);
		return convertView;
	}
	
	private static final class WebHolder2{
		TextView mTxt;
	}
	
	private static final class WebHolder1{
		ImageView mImg,iv_verify;
		TextView mTxtName;
		TextView mTxtCS;
		TextView mTxtGS;
		TextView mTxtZW;
		TextView mBtnJiaoHuan;
	}
	
}
