/*
 * Lists the coupon promotion ways as send_coupon_way_item rows, labelling share types 1 and 2. A
 * check image is shown only on the row whose share type equals select.
 */
package com.teldetor.businesscard.group.coupon.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class SendCouponWayAdapter extends CommonAdapter<CouponBean> {

    /**
     * Share type to mark as chosen; it is public so a caller can change it and rebind the rows.
     */
    public int select;

    public SendCouponWayAdapter(@Nullable List<CouponBean> dataList,int select) {
        super(R.layout.send_coupon_way_item, dataList);
        this.select = select;
    }

    @Override
    protected void convert(ViewHolder holder, CouponBean entity) {
        View selectImage = holder.getView(R.id.image_select);
        if (entity.getShareType() == 1){
            holder.setText(R.id.tv_name,"人人可领");
        }else if (entity.getShareType() == 2){
            holder.setText(R.id.tv_name,"定向奖励");
        }
        // This comparison runs for every row, so exactly the rows matching select show the image
        // and all others hide it.
        if (select == entity.getShareType()){
            selectImage.setVisibility(View.VISIBLE);
        }else{
            selectImage.setVisibility(View.GONE);
        }
    }
}
