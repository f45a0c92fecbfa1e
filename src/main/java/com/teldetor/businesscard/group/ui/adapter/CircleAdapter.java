/*
 * Feeds a ListView of circles, each row showing an icon, name and intro from a CircleBean. When
 * isShow is set, the constructor inserts a blank bean at index 0 of the caller's list, and getView
 * renders that slot as a search entry that opens GroupSearchActivity instead of a circle row.
 * Other rows keep their child views in a tagged holder, so recycled views are rebound rather than
 * inflated again.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.ui.GroupSearchActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class CircleAdapter extends BaseAdapter {
	private Activity mCon;
	/**
	 * Holds the caller's own list object, so with isShow true the caller's list also gains the
	 * placeholder, and getCount counts it.
	 */
	private List<CircleBean> mdata;
	/**
	 * Fixed at construction; decides whether position 0 is the search entry.
	 */
	private boolean isShow;

	public CircleAdapter(Activity con, List<CircleBean> mdata, boolean isShow) {
		mCon = con;
		this.mdata = mdata;
		this.isShow = isShow;
		// The first row becomes the search entry when isShow is set
		if (this.isShow && this.mdata != null)
			this.mdata.add(0, new CircleBean());

	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CircleBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (isShow) {

			if (position == 0) {
				// The search row is inflated anew on every call and never reuses convertView.
				View searchView = View.inflate(mCon, R.layout.search_item, null);
				searchView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mCon, GroupSearchActivity.class);
						mCon.startActivity(intent);
					}
				});
				searchView.setBackgroundResource(R.drawable.bg_search1);
				TextView text = (TextView) searchView.findViewById(R.id.tv_text);
				text.setText("输入社群名称或群号");
				return searchView;
			} else {
				// The placeholder sits at index 0, so position maps straight onto the list:
				// position 1 is the first real circle.
				CircleBean bean = mdata.get(position);

				ViewHoler holer;
				if (convertView != null) {
					// A recycled view can be the untagged search row; in that case a fresh circle
					// row is inflated instead of reading a holder that is not there.
					if (convertView.getTag() != null) {
						holer = (ViewHoler) convertView.getTag();
					} else {
						holer = new ViewHoler();
						convertView = View.inflate(mCon, R.layout.my_contacts_qz_item, null);
						holer.ico = (GYImageView) convertView.findViewById(R.id.mImg);
						holer.desc = (TextView) convertView.findViewById(R.id.mTxtContext);
						holer.title = (TextView) convertView.findViewById(R.id.mTxtName);
						convertView.setTag(holer);
					}
				} else {
					holer = new ViewHoler();
					convertView = View.inflate(mCon, R.layout.my_contacts_qz_item, null);
					holer.ico = (GYImageView) convertView.findViewById(R.id.mImg);
					holer.desc = (TextView) convertView.findViewById(R.id.mTxtContext);
					holer.title = (TextView) convertView.findViewById(R.id.mTxtName);
					convertView.setTag(holer);
				}
				holer.ico.setImage(BitmapUrls.addSuffix(bean.image, 40));
				holer.title.setText(bean.getName());
				holer.desc.setText(bean.getIntro());
			}

		} else {
			// Without the search row, every recycled view was built by the branch below, so its
			// tag is taken to hold a holder.
			CircleBean bean = mdata.get(position);
			ViewHoler holer;
			if (convertView != null) {
				holer = (ViewHoler) convertView.getTag();
			} else {
				holer = new ViewHoler();
				convertView = View.inflate(mCon, R.layout.my_contacts_qz_item, null);
				holer.ico = (GYImageView) convertView.findViewById(R.id.mImg);
				holer.desc = (TextView) convertView.findViewById(R.id.mTxtContext);
				holer.title = (TextView) convertView.findViewById(R.id.mTxtName);
				convertView.setTag(holer);
			}
			holer.ico.setImage(BitmapUrls.addSuffix(bean.image, 40));
			holer.title.setText(bean.getName());
			holer.desc.setText(bean.getIntro());
		}
		return convertView;
	}

}
