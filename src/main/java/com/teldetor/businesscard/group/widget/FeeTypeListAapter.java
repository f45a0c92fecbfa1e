/*
 * Renders fee-type rules as rows showing an icon, a description and a price. The checkable flag
 * picks the trailing widget: a selectable icon that records the tapped row, or a plain arrow. Taps
 * on the select icon store the row index and redraw the list. getCheckedModel then returns the
 * rule at that index.
 */
package com.teldetor.businesscard.group.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 *  收费类型列表 adapter
 */

public class FeeTypeListAapter extends BaseAdapter {

	private LayoutInflater inflater;
	public Context mCon;
	private List<TimeRuleBean> mData;
	/**
	 * Defaults to 0, so the first rule counts as checked before any tap.
	 */
	private int checkedPosition;
	private boolean select = false;
	/**
	 * Fixed at construction, and it chooses between the select icon and the arrow for every row.
	 */
	private boolean	checkable ;

	public FeeTypeListAapter(Context con, List<TimeRuleBean> list, boolean checkable) {
		this.mData = list;
		this.mCon = con;
		inflater = LayoutInflater.from(con);
		this.checkable = checkable;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private final class ViewHolder {
		public GYImageView imageLogo;
		public TextView    textTime;
		public TextView    textPrice;
		public ImageView   imageSelect;
		public ImageView   imageArrow;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.member_list_item, parent, false);

			viewHolder.imageLogo = convertView.findViewById(R.id.iv_logo);
			viewHolder.textTime = convertView.findViewById(R.id.tv_time);
			viewHolder.textPrice = convertView.findViewById(R.id.tv_price);
			viewHolder.imageSelect = convertView.findViewById(R.id.iv_selecte);
			viewHolder.imageArrow =  convertView.findViewById(R.id.iv_selecte_arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set both ways on each bind, because convertView may come from a row bound
		// under the other mode.
		if (checkable){
			viewHolder.imageSelect.setVisibility(View.VISIBLE);
			viewHolder.imageArrow.setVisibility(View.GONE);
		}else{
			viewHolder.imageSelect.setVisibility(View.GONE);
			viewHolder.imageArrow.setVisibility(View.VISIBLE);
		}
		TimeRuleBean model = mData.get(position);
		viewHolder.imageLogo.setImage(model.icon);
		viewHolder.textTime.setText(model.depict);
		viewHolder.textPrice.setText(model.price);
		// Only the stored index is selected, so after a tap and redraw exactly one row shows as
		// selected.
		viewHolder.imageSelect.setSelected(checkedPosition==position?true:false);
		// Replaces the listener on each bind, so a recycled view captures its current position and
		// not its old one.
		viewHolder.imageSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the select icon takes this tap; when checkable is false that icon is GONE,
				// so the index stays at 0.
				checkedPosition = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public TimeRuleBean getCheckedModel(){
		// On an empty list this throws IndexOutOfBoundsException, even without any tap.
		return mData.get(checkedPosition);
	}
}
