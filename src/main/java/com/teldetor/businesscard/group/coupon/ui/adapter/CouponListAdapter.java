/*
 * Binds each CouponBean into a coupon_list_item row, showing amount, validity days, promotion way
 * and coupon type, and wiring three actions. Send opens the coupon's share URL in OutWeb. Delete
 * asks for confirmation and then hands the coupon id to the hosting CouponListActivity's
 * presenter. Usage detail opens UseConditionActivity for that coupon id. The context given to the
 * constructor is used by all three actions, and the delete path casts it to both Activity and
 * CouponListActivity, so the adapter must be built with that activity.
 */
package com.teldetor.businesscard.group.coupon.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.ui.CouponListActivity;
import com.teldetor.businesscard.group.coupon.ui.UseConditionActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class CouponListAdapter extends CommonAdapter<CouponBean> {

    /**
     * Hosting screen, kept for starting other screens and for reaching the list presenter on
     * delete.
     */
    private Context context;

    public CouponListAdapter(Context context, @Nullable List<CouponBean> datas) {
        super(R.layout.coupon_list_item, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final CouponBean couponBean) {
        // Only the "days" part is wrapped in a font tag, so Html.fromHtml draws it in a fixed
        // color after a plain label; for example, 30 days becomes the label followed by "30天".
        String indate = "有效期:<font color='#323232'>" + couponBean.getDays() + "天</font>";
        // The amount is turned into its string form before display.
        holder.setText(R.id.tv_money, couponBean.getDiscountAmount() + "");
        holder.setText(R.id.tv_indate, Html.fromHtml(indate));
        // Share type 1 is shown as open to everyone and 2 as a targeted reward; any other value
        // sets nothing here.
        if (couponBean.getShareType() == 1) {
            holder.setText(R.id.tv_send_way, Html.fromHtml("推广方式:<font color='#323232'>人人可领</font>"));
        } else if (couponBean.getShareType() == 2) {
            holder.setText(R.id.tv_send_way, Html.fromHtml("推广方式:<font color='#323232'>定向奖励</font>"));
        }
        // Only type 1 gets a label.
        if (couponBean.getType() == 1) {
            holder.setText(R.id.tv_coupon_type, "会员通券");
        }
        holder.getView(R.id.layout_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutWeb.start(context, couponBean.getSendUrl(), false);
            }
        });
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            // 删除优惠券
            @Override
            public void onClick(View v) {
                // The cancel button has no listener. The confirm button asks the activity's
                // presenter to cancel this coupon by id and then closes the dialog.
                new ConfirmDialog((Activity) context).setTitle("确定删除此优惠卷？").setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        ((CouponListActivity)context).mPresenter.cancelCoupon(couponBean.getId());
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        holder.getView(R.id.tv_use_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseConditionActivity.start(context, couponBean.getId());
            }
        });
    }

}
