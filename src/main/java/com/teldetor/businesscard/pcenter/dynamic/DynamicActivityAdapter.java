/*
 * Shows a list of Model_huodong entries as rows built from the dynamic_activity layout, with a
 * title, a place, a time string and an optional photo. The photo is loaded in the background by a
 * FinalBitmap instance that the constructor sets up once. getView reuses recycled rows through the
 * ViewHolder stored in each row's tag. It sets every field on each call, because a recycled row
 * still holds the previous item's values.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.contacts.circle.Model_huodong;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

class DynamicActivityAdapter extends BaseAdapter {

	List<Model_huodong> mdata;
	Context mCon;
	FinalBitmap fb;

	public DynamicActivityAdapter(List<Model_huodong> mdata, Context mCon) {
		super();
		this.mdata = mdata;
		this.mCon = mCon;
		// One loader per adapter, caching under Constant.path_cache; the same drawable shows while
		// loading and after a failure, and images are limited to 100 by 100 without animation.
		fb = FinalBitmap.create(mCon, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.activity_def);
		fb.configLoadingImage(R.drawable.activity_def);
		fb.configBitmapMaxHeight(100);
		fb.configBitmapMaxWidth(100);
		fb.configIsUseAnim(false);
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes if entries are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(
					R.layout.dynamic_activity, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.activity_name);
			holder.head = (ImageView) convertView.findViewById(R.id.activity_photo);
			holder.timezhi = (TextView) convertView.findViewById(R.id.time_zhi);
			holder.weizhizhi=(TextView) convertView.findViewById(R.id.weizhi_zhi);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is restored first because a recycled row may have had its photo hidden for an
		// earlier item without one.
		holder.head.setVisibility(View.VISIBLE);
		holder.head.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.name.setText(mdata.get(position).getActivity_title());
		if (StringUtil.isBlank(mdata.get(position).getActivity_photo())) {
			holder.head.setVisibility(View.GONE);
		} else {
			fb.display(holder.head, mdata.get(position).getActivity_photo());
		}

		// A blank time string is replaced by a fixed label so the time field is never left empty.
		if(StringUtil.isBlank(mdata.get(position).getActivity_timeshow()))
		{
			holder.timezhi.setText("长期有效");
		}else
		{
			holder.timezhi.setText(mdata.get(position).getActivity_timeshow());
		}
		holder.weizhizhi.setText(mdata.get(position).getActivity_place());
		return convertView;
	}

	

}
