/*
 * Supplies city names from a ModelCitys list to a wheel picker, using ListUtil for both size and
 * lookup.
 */
package com.teldetor.businesscard.account.pcenter.ui.adapter;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.account.pcenter.bean.ModelCitys;
import com.teldetor.businesscard.widget.wheelview.WheelAdapter;

import java.util.List;

public class MyCenterMPEditWheelAdapter implements WheelAdapter {
	
	List<ModelCitys> data;

	public MyCenterMPEditWheelAdapter(List<ModelCitys> data) {
		this.data = data;
	}

	@Override
	public int getItemsCount() {
		return ListUtil.getSize(data);
	}

	@Override
	public String getItem(int index) {
		// Whenever ListUtil.get gives null, the wheel shows an empty string.
		ModelCitys citys = ListUtil.get(data, index);
		return citys == null ? "" :citys.name;
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}

}
