/*
 * Shows one use_condition_list_item row per CouponUserBean, with the user's logo, user name,
 * product name and the record's creation time. The time is turned into display text by the NIM UI
 * kit's TimeUtil.
 */
package com.teldetor.businesscard.group.coupon.ui.adapter;

import android.support.annotation.Nullable;

import com.teldetor.businesscard.group.coupon.bean.CouponUserBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.List;

public class UseConditionAdapter extends CommonAdapter<CouponUserBean> {

    public UseConditionAdapter(@Nullable List<CouponUserBean> datas) {
        super(R.layout.use_condition_list_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CouponUserBean entity) {
        GYImageView logo = holder.getView(R.id.image_logo);
        logo.setImage(entity.getUserLogo());
        holder.setText(R.id.tv_user_name, entity.getUserName());
        holder.setText(R.id.tv_shop_type, entity.getProductName());
        // createTime goes through TimeUtil.getTimeShowString with its second flag set to false to
        // produce the displayed time text.
        holder.setText(R.id.tv_time, TimeUtil.getTimeShowString(entity.getCreateTime(), false));
    }

}
