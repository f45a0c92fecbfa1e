/*
 * Shows contact entries as rows with an avatar, a name, a position, a company and a verification
 * mark. getView inflates or reuses a row, then shortens long texts by their GBK byte length rather
 * than by character count.
 */
package com.teldetor.businesscard.account.pcenter.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DynamicPeopleAdapter extends BaseAdapter {
	List<ContactsWebBean> data;
	Activity mCon;

	public DynamicPeopleAdapter(Activity c, List<ContactsWebBean> Mdata) {
		data = Mdata;
		mCon = c;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			view = View.inflate(mCon, R.layout.other_center_dynamicpeople_item, null);
			holder = new ViewHolder();
			holder.iv_header = (GYImageView) view.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
			holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
			holder.ivAuthState = view.findViewById(R.id.iv_verify);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.iv_header.setImage(data.get(position).imgUrl);
 		try {
			// Length counts GBK bytes of the trimmed name. Seven Chinese characters are 14 bytes
			// and exceed 12, so the name goes through StringUtil.getSubString with 1 and 12 and
			// gets an ellipsis. Twelve ASCII letters are exactly 12 bytes and show in full.
			if( StringUtil.isNotBlank(data.get(position).name) && data.get(position).name.trim().getBytes("gbk").length>12){
				holder.tv_name.setText(StringUtil.getSubString(data.get(position).name, 1, 12)+"...");
			}else{
				holder.tv_name.setText(data.get(position).name);
			}
			// Only an authState of 3 shows the verification mark; every other value hides it.
			holder.ivAuthState.setVisibility(data.get(position).authState==3?View.VISIBLE:View.GONE );
			if( StringUtil.isNotBlank(data.get(position).zhiWu)  && data.get(position).zhiWu.trim().getBytes("gbk").length>12){
				holder.tv_position.setText(StringUtil.getSubString(data.get(position).zhiWu, 1, 12)+"...");
			}else{
				holder.tv_position.setText(data.get(position).zhiWu);
			}
			// The company gets a larger limit of 40 GBK bytes before it is shortened the same way.
			if( StringUtil.isNotBlank(data.get(position).gongsi)  && data.get(position).gongsi.trim().getBytes("gbk").length>40){
				holder.tv_company.setText(StringUtil.getSubString(data.get(position).gongsi, 1, 40)+"...");
			}else{
				holder.tv_company.setText(data.get(position).gongsi);
			}
		} catch (UnsupportedEncodingException e) {
 			e.printStackTrace();
		}
		return view;
	}

	class ViewHolder {
		GYImageView iv_header;
		TextView tv_name;
		View ivAuthState;
		TextView tv_position;
		TextView tv_company;
	}
}
