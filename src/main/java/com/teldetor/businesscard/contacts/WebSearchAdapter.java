/*
 * Renders search results from instance.dataWebSearch as two row kinds. Entries with isType set
 * become name-only rows, and all others become contact rows with photo, name, city, company,
 * position and button but no verification badge. notifyDataSetChanged is overridden so each data
 * change also toggles the owner's no-result tips before the list refreshes. The constructor passes
 * def_touxiang to instance.fb as both its loading and its failure image.
 */
package com.teldetor.businesscard.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecard.R;

public class WebSearchAdapter extends BaseAdapter {
	ContactsRM instance;

	public WebSearchAdapter(ContactsRM ins) {
		this.instance = ins;
		instance.fb.configLoadingImage(R.drawable.def_touxiang);
		instance.fb.configLoadfailImage(R.drawable.def_touxiang);
	}

	@Override
	public int getCount() {
		// The row count follows dataWebSearch directly, so zero entries give an empty list and
		// show the tips.
		return instance.dataWebSearch.size();
	}

	
	
	/**
	 * Every refresh passes through here: zero matches call showSearchNoResultTips and any rows
	 * call hideSearchNoResultTips, and the superclass then redraws the list.
	 */
	@Override
	public void notifyDataSetChanged() {
		//显示无数据提示
		if(getCount()<=0){
			instance.showSearchNoResultTips();
		}else{
			instance.hideSearchNoResultTips();
		}
		super.notifyDataSetChanged();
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
		// isType decides the row kind; header and contact rows share recycled views, so each
		// builder checks the tag type before reusing one.
		return (instance.dataWebSearch.get(position).isType ? getBumenView(
				position, convertView, parent) : getLinkmanView(position,
				convertView, parent));
	}

	public View getLinkmanView(int position, View convertView, ViewGroup parent) {
		WebHolder1 holder;
		// Reuse needs a WebHolder1 tag; anything else, including rows built by getBumenView, is
		// inflated afresh from my_contacts_item.
		if (convertView == null || !(convertView.getTag() instanceof WebHolder1)) {
			convertView = View.inflate(instance.mCxt,
					R.layout.my_contacts_item, null);
			holder = new WebHolder1();
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			holder.mTxtName = (TextView) convertView
					.findViewById(R.id.mTxtName);
			holder.mTxtCS = (TextView) convertView.findViewById(R.id.mTxtCS);
			holder.mTxtGS = (TextView) convertView.findViewById(R.id.mTxtGS);
			holder.mTxtZW = (TextView) convertView.findViewById(R.id.mTxtZW);
			holder.mBtnJiaoHuan = (TextView) convertView
					.findViewById(R.id.mBtnJiaoHuan);
		} else {
			holder = (WebHolder1) convertView.getTag();
		}

		ModelContactsWeb model = instance.dataWebSearch.get(position);
		holder.mTxtName.setText(model.name);

		// A null URL sets the default avatar directly, so a recycled row drops the previous photo.
		if (instance.dataWebSearch.get(position).imgUrl != null) {
			instance.fb.display(holder.mImg, model.imgUrl);
		} else {
			holder.mImg.setImageResource(R.drawable.def_touxiang);
		}

		// city
		if (StringUtil.isNotBlank(model.city)) {
			// Blank city, company and position fields hide with INVISIBLE, so the other text views
			// keep their places in the row.
			holder.mTxtCS.setVisibility(View.VISIBLE);
			holder.mTxtCS.setText(model.city);
		} else {
			holder.mTxtCS.setVisibility(View.INVISIBLE);
		}
		// gongsi
		if (StringUtil.isNotBlank(model.gongsi)) {
			holder.mTxtGS.setVisibility(View.VISIBLE);
			holder.mTxtGS.setText(model.gongsi);
		} else {
			holder.mTxtGS.setVisibility(View.INVISIBLE);
		}
		// zhiwu
		if (StringUtil.isNotBlank(model.zhiWu)) {
			holder.mTxtZW.setVisibility(View.VISIBLE);
			holder.mTxtZW.setText(model.zhiWu);
		} else {
			holder.mTxtZW.setVisibility(View.INVISIBLE);
		}
		// jiaohuan
		if (StringUtil.isNotBlank(model.isAttention)
				&& model.isAttention.equals("1")) {
			// Shown only when isAttention is exactly "1"; the blank check ahead of equals keeps a
			// null value from throwing.
			holder.mBtnJiaoHuan.setVisibility(View.VISIBLE);
		} else {
			holder.mBtnJiaoHuan.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Name-only row from my_contacts_item_py, reusing a recycled view only if its tag holds a
	 * WebHolder2.
	 */
	public View getBumenView(int position, View convertView, ViewGroup parent) {
		WebHolder2 holder;
		if (convertView != null && convertView.getTag() instanceof WebHolder2) {
			holder = (WebHolder2) convertView.getTag();
		} else {
			convertView = View.inflate(instance.mCxt,
					R.layout.my_contacts_item_py, null);
			holder = new WebHolder2();
			holder.mTxt = (TextView) convertView.findViewById(R.id.mTxt);
		}
		holder.mTxt.setText(instance.dataWebSearch.get(position).name);
		return convertView;
	}

	private static final class WebHolder2 {
		TextView mTxt;
	}

	private static final class WebHolder1 {
		ImageView mImg;
		TextView mTxtName;
		TextView mTxtCS;
		TextView mTxtGS;
		TextView mTxtZW;
		TextView mBtnJiaoHuan;
	}

}
