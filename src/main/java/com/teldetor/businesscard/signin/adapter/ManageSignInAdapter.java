/*
 * Binds each sign-in plan card in one of three states: a create-new placeholder, an expired plan
 * or an active plan, toggling which actions and images are visible. Buttons lead away from the
 * list in three ways: opening CreateSignInActivity and finishing the host, opening a ranking page
 * through OutWeb, or posting RxBus events tagged with string keys for subscribers elsewhere.
 * mContext must be an Activity, since the edit and create handlers cast it in order to finish it.
 */
package com.teldetor.businesscard.signin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.ui.CreateSignInActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ManageSignInAdapter extends CommonAdapter<SignInPlanBean> {

    private static final String TAG = "ManageSignInAdapter";

    public ManageSignInAdapter(Context context, List<SignInPlanBean> datas) {
        super(context, datas, R.layout.item_manage_sign_view);
    }

    @Override
    protected void convert(int position, ViewHolder holder, final SignInPlanBean model) {

        if (model == null) return ;

        holder.setText(R.id.tv_sign_title, model.getPlanName());
        // Shows the range as start--end, each long value formatted by DateUtil.formatLongToDate2.
        holder.setText(R.id.tv_time, DateUtil.formatLongToDate2(model.getStartDate()) + "--" + DateUtil.formatLongToDate2(model.getEndDate()));

        View layCreate = holder.get(R.id.lay_create_signin);
        View layEdit = holder.get(R.id.lay_edit);
        TextView tvSeeCalendar = holder.get(R.id.tv_see_calendar);

        TextView tvOutTimeRank = holder.get(R.id.tv_out_time_rank);

        GYImageView givBg = holder.get(R.id.giv_bg);
        GYImageView givOn = holder.get(R.id.giv_on);
        GYImageView givOff = holder.get(R.id.giv_off);

        TextView tvGetQrCode = holder.get(R.id.tv_get_qr_code);

        // In the create-new state only layCreate is toggled; the other views are not touched in
        // this branch.
        if (model.isCreateNew()) {
            //新建签到
            layCreate.setVisibility(View.VISIBLE);
        } else {
            layCreate.setVisibility(View.GONE);
            // Cleared on each bind of a plan because rows are reused: a grey filter set for an
            // expired row would otherwise carry over to an active one.
            givBg.clearColorFilter();
            if (model.isOutDate()) {
                //已经过期了的打卡
                layEdit.setVisibility(View.GONE);
                tvSeeCalendar.setVisibility(View.VISIBLE);
                tvOutTimeRank.setVisibility(View.VISIBLE);
                givOn.setVisibility(View.GONE);
                givOff.setVisibility(View.VISIBLE);
                if (StringUtil.isNotBlank(model.getPlanPic())) {
                    givBg.setImage(model.getPlanPic());
                } else {
                    givBg.setActualImageResource(R.drawable.sign_title_bg);
                    //通过颜色矩阵来吧照片变成灰色
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Saturation 0 maps every color to its grey level, so only the default
                    // background of an expired plan turns grey; a custom plan picture keeps its
                    // colors.
                    colorMatrix.setSaturation(0);
                    givBg.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                }
            } else {
                //没有过期的打卡
                layEdit.setVisibility(View.VISIBLE);
                tvSeeCalendar.setVisibility(View.GONE);
                tvOutTimeRank.setVisibility(View.GONE);
                givOn.setVisibility(View.VISIBLE);
                givOff.setVisibility(View.GONE);

                if (StringUtil.isNotBlank(model.getPlanPic())) {
                    givBg.setImage(model.getPlanPic());
                } else {
                    givBg.setActualImageResource(R.drawable.sign_title_bg);
                }
                // The QR code button appears only when getNeedQrCode() is exactly 1.
                if (model.getNeedQrCode() == 1) {
                    tvGetQrCode.setVisibility(View.VISIBLE);
                } else {
                    tvGetQrCode.setVisibility(View.GONE);
                }
            }
        }
        // The edit link opens the create screen with this plan and finishes the host.
        holder.get(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateSignInActivity.goToCreateSiginActivity(mContext, model);
                ((Activity) mContext).finish();
            }
        });

        holder.get(R.id.tv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String followerCode = "";
                // The ranking path carries the circle id and an empty follower id, e.g. circle 42
                // gives circleId=42&followerId=; it is encoded with StringUtil.encode because it
                // travels as the value of the redirectUrl query parameter.
                String redirectUrl = String.format("/spa/daka/ranking?circleId=%1$s&followerId=%2$s", model.getCircleId(), followerCode);

                Log.i(TAG, "onClick: url = " + redirectUrl + ", groupId = " + model.getCircleId());
                //获取排行榜数据，需要circleId
                OutWeb.start(mContext, "https://m.portal.example/app/wxhome/in?redirectUrl=" + StringUtil.encode(redirectUrl), true);
            }
        });

        // The expired-state ranking button builds the same address as tv_rank.
        holder.get(R.id.tv_out_time_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String followerCode = "";
                String redirectUrl = String.format("/spa/daka/ranking?circleId=%1$s&followerId=%2$s", model.getCircleId(), followerCode);

                Log.i(TAG, "onClick: url = " + redirectUrl + ", groupId = " + model.getCircleId());
                //获取排行榜数据，需要circleId
                OutWeb.start(mContext, "https://m.portal.example/app/wxhome/in?redirectUrl=" + StringUtil.encode(redirectUrl), true);
            }
        });

        holder.get(R.id.tv_get_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the plan under a string tag; whatever reacts is the RxBus subscriber
                // listening for that tag.
                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.ManageSignInActivity.getqrcode", model));
            }
        });

        holder.get(R.id.tv_see_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar update carrying the plan id is posted before the finish event, so
                // its subscribers receive the plan before the second event is sent.
                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.SignInCalendarFragment.update", model.getPlanId()));
                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.ManageSignInActivity.finish"));
            }
        });

        //新建打卡
        layCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the placeholder model, which the create screen receives just as it would
                // a plan to edit.
                CreateSignInActivity.goToCreateSiginActivity(mContext, model);

                ((Activity) mContext).finish();
            }
        });
    }
}
