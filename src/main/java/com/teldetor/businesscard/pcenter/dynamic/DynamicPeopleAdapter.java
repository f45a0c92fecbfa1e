/*
 * Shows ModelContactsWeb contacts as other_center_dynamicpeople_item rows with an avatar, name,
 * position, company and a verification badge. Length limits count the GBK bytes of the trimmed
 * text, so a Chinese character counts as two bytes and a Latin letter as one. Text over the limit
 * is shortened with StringUtil.getSubString and followed by "...". Recycled rows are reused
 * through the nested ViewHolder stored in the view tag.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.contacts.ModelContactsWeb;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DynamicPeopleAdapter extends BaseAdapter {

	List<ModelContactsWeb> data;
	Activity mCon;

	public DynamicPeopleAdapter(Activity peopleList,
			List<ModelContactsWeb> mData) {
		data = mData;
		mCon = peopleList;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mCon,
					R.layout.other_center_dynamicpeople_item, null);
			holder = new ViewHolder();
			holder.iv_header = (GYImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.ivAuthState= convertView.findViewById(R.id.iv_verify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_header.setImage(data.get(position).imgUrl);
		try {
			// Names are limited to 12 GBK bytes: six Chinese characters fit, while seven (14
			// bytes) take the shortened branch.
			if (StringUtil.isNotBlank(data.get(position).name)

					&& data.get(position).name.trim().getBytes("gbk").length > 12) {
				holder.tv_name.setText(StringUtil.getSubString(
						data.get(position).name, 1, 12) + "...");
			}else {
				holder.tv_name.setText(data.get(position).name);
			}
			 // Only authState 3 shows the badge; every other value hides it, which also clears a
			 // badge left over on a recycled row.
			 holder.ivAuthState.setVisibility(data.get(position).authState== 3?View.VISIBLE:View.GONE);
			if(StringUtil.isNotBlank(data.get(position).zhiWu)
			
					&& data.get(position).zhiWu.trim().getBytes("gbk").length > 12){
				holder.tv_position.setText(StringUtil.getSubString(data.get(position).zhiWu, 1, 12)+"...");
			}else
				holder.tv_position.setText(data.get(position).zhiWu);
			
			// Company names get a wider 40-byte limit than names and positions.
			if(StringUtil.isNotBlank(data.get(position).gongsi)
					&& data.get(position).gongsi.trim().getBytes("gbk").length > 40){
				holder.tv_company.setText(StringUtil.getSubString(data.get(position).gongsi, 1, 40)+"...");
			}else
				holder.tv_company.setText(data.get(position).gongsi);
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, any field not yet set keeps whatever the recycled row showed
			// before.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; this
	 * nested class is separate from the package-level ViewHolder.
	 */
	class ViewHolder {
		GYImageView iv_header;
		TextView tv_name;
		TextView tv_position;
		TextView tv_company;
		View ivAuthState;
	}

}
