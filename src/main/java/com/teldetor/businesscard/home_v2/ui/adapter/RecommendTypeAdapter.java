/*
 * Grid of recommended types the user can check and uncheck. Checked state lives in mCheckedTypes,
 * keyed by type id and kept apart from the list data, so it survives rebinding. setCheckedTypes
 * seeds it, toggle flips one entry and refreshes the row, and getCheckedTypes reads the result. A
 * checked cell takes a background picked by its position from mColors, and its text uses the
 * unchecked background color, so the two colors swap.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.widget.TextView;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.common.AppConfig;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.widget.BorderView;

import java.util.ArrayList;
import java.util.List;

public class RecommendTypeAdapter extends CommonAdapter<TypeBean> {

	private final int[] mColors = new int[]{
			//每两个一组，取第一个作为背景色
			0xfffe657e, 0xfffe84ac,
			0xff7f5ef4, 0xff9e82f8,
			0xff70c53b, 0xff99e06a,
			0xff65a2fe, 0xff84dafe,
			0xfffe8d65, 0xfffeb884,
			0xffd653f7, 0xffda84fe,
			0xff7f5ef4, 0xff9e82f8,
			0xff43c8bd, 0xff72f4ea
	};

	/**
	 * Number of color pairs; getBackgroundColor cycles through them by position.
	 */
	private final int mBackgroundSize = mColors.length / 2;

	/**
	 * 记录已选择的类型，key为typeId
	 */
	private ArrayMap<Long, TypeBean> mCheckedTypes = new ArrayMap<>();

	private int mBackgroundColor;
	private int mTextColor;
	private int mTextColorSelected;

	public RecommendTypeAdapter(@Nullable List<TypeBean> data) {
		super(R.layout.home_recommend_item_type, data);
		initColors();
	}

	private void initColors() {
		mTextColor = ContextCompat.getColor(AppConfig.getContext(), R.color.text_primary_color);
		mBackgroundColor = ContextCompat.getColor(AppConfig.getContext(), com.teldetor.base.R.color.white);
		mTextColorSelected = mBackgroundColor;
	}

	private int getBackgroundColor(int position) {
		// Example: position 9 with 8 pairs gives 9 % 8 = 1, then index 2, the first color of the
		// second pair.
		int colorPosition = (position % mBackgroundSize) * 2;
		int colorBackground = mColors[colorPosition];
		return colorBackground;
	}

	public void setCheckedTypes(List<TypeBean> checkedTypes) {
		// Only adds: types checked earlier stay in the map, and duplicates by id keep the last
		// bean.
		if (ListUtil.isEmpty(checkedTypes)) {
			return;
		}
		for (TypeBean bean : checkedTypes) {
			if (bean.id != 1L) {
				mCheckedTypes.put(bean.id, bean);//id为1的类型不记录
			}
		}
	}

	public void toggle(int position) {
		TypeBean bean = ListUtil.get(getData(), position);
		if (bean == null) {
			return;
		}
		if (mCheckedTypes.containsKey(bean.id)) {
			mCheckedTypes.remove(bean.id);
		} else {
			mCheckedTypes.put(bean.id, bean);
		}
		// Writes the same bean back at its position so convert runs again and repaints the checked
		// state.
		setData(position, bean);
	}

	public boolean hasChecked() {
		return !mCheckedTypes.isEmpty();
	}

	public List<TypeBean> getCheckedTypes() {
		// A new list, so callers changing it leave the checked map untouched.
		List<TypeBean> checks = new ArrayList<>(mCheckedTypes.values());
		return checks;
	}

	@Override
	protected void convert(ViewHolder holder, TypeBean bean) {
		BorderView layout = holder.getView(R.id.layout_type);
		TextView nameView = holder.getView(R.id.tv_name);
		nameView.setText(bean.name);
		GYImageView logoView = holder.getView(R.id.img_logo);
		logoView.setImage(bean.image);
		if (mCheckedTypes.containsKey(bean.id)) {
			nameView.setTextColor(mTextColorSelected);
			int backgroundColor = getBackgroundColor(holder.getLayoutPosition());
			layout.setBackgroundColor(backgroundColor);
		} else {
			nameView.setTextColor(mTextColor);
			layout.setBackgroundColor(mBackgroundColor);
		}
	}
}
