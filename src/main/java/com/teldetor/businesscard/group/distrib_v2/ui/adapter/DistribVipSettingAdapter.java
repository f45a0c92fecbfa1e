/*
 * Shows each VIP level's name with a checked or unchecked circle icon, chosen by its isSelected
 * flag.
 */
package com.teldetor.businesscard.group.distrib_v2.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class DistribVipSettingAdapter extends CommonAdapter<VipBean> {
    public DistribVipSettingAdapter(@Nullable List<VipBean> data) {
        super(R.layout.item_distribution_choose_vip, data);
    }

    @Override
    protected void convert(ViewHolder helper, VipBean item) {
        helper.setText(R.id.text_vip_name, item.name);
        ImageView imageSelect = helper.getView(R.id.image_select);
        // The icon is set on every bind, so a recycled row shows this item's flag and not the
        // previous item's.
        imageSelect.setImageResource(item.isSelected ? R.drawable.circle_check2 : R.drawable.circle_check1);
    }
}
