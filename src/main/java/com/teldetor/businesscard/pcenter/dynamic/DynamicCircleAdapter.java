/*
 * Shows ModelQZ entries as discovery_circle_item rows with a rounded logo, a member count, a title
 * and a summary shortened to 19 characters. Logos are loaded through a FinalBitmap created in the
 * three-argument constructor, and isStopLoadImg pauses or resumes that loader. Only the
 * three-argument constructor sets the data list and the loader. Rows are reused through the
 * ViewHoler stored in each row's tag.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.contacts.ModelQZ;
import com.teldetor.businesscard.widget.RoundCornerImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DynamicCircleAdapter extends BaseAdapter {

	SimpleActivity mCon;
	List<ModelQZ> mdata;
	FinalBitmap fb;

	public DynamicCircleAdapter() {
	}

	public DynamicCircleAdapter(SimpleActivity context, List<ModelQZ> data,
			boolean isNeedSearch) {
		mCon = context;
		mdata = data;
		fb = FinalBitmap.create(mCon, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_head_qz);
		fb.configLoadingImage(R.drawable.def_head_qz);
		fb.configBitmapMaxHeight(100);
		fb.configBitmapMaxWidth(100);
		fb.configIsUseAnim(false);
		
	}

	/**
	 * Passing true pauses image loading and false resumes it; the call does nothing when no loader
	 * was created.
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
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ModelQZ, so anyone who needs the model must index
		// mdata.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ModelQZ circle = mdata.get(position);

		ViewHoler holder = null;
		if (convertView != null) {
			holder = (ViewHoler) convertView.getTag();
		} else {
			holder = new ViewHoler();
			convertView = View.inflate(mCon, R.layout.discovery_circle_item,
					null);
			holder.ico = (RoundCornerImageView) convertView
					.findViewById(R.id.mCircleIco);
			// Corner radius and scale type are set only when a row is first inflated, because they
			// are the same for every item.
			holder.ico.setCornerRadiusSize(10);
			holder.ico.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.count = (TextView) convertView.findViewById(R.id.mCircleCount);
			holder.desc = (TextView) convertView.findViewById(R.id.mCircleDesc);
			holder.title = (TextView) convertView.findViewById(R.id.mCircleTitle);
			convertView.setTag(holder);
		}

		fb.display(holder.ico, circle.urlImg);
		holder.count.setText(circle.count + "人");
		holder.title.setText(circle.title);
		// A summary longer than 19 characters keeps its first 19 plus an ellipsis, so a
		// 25-character summary shows characters 0 to 18 followed by "...". A null or short summary
		// is shown unchanged.
		if (circle.summry != null && circle.summry.length() > 19) {
			holder.desc.setText(circle.summry.substring(0, 19) + "...");
		} else {
			holder.desc.setText(circle.summry);
		}
		return convertView;
	}

}
