/*
 * Binds picture choices to item_signin_pic_view rows, showing each item's title and image and
 * marking the chosen one with a check icon and a red rounded border. Which item is chosen comes
 * only from each item's checked flag; convert reflects that flag and does not change it. Taps are
 * reported through the library's parent view id, registered for child clicks.
 */
package com.teldetor.businesscard.signin.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.signin.bean.SignInPicItemBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class SignInPicAdapter extends CommonAdapter<SignInPicItemBean> {
    /**
     * Starts at -10, outside any valid adapter position.
     */
    int checkPosition = -10;

    public SignInPicAdapter(@Nullable List<SignInPicItemBean> data) {
        super(R.layout.item_signin_pic_view, data);
    }

    @Override
    protected void convert(ViewHolder holder, SignInPicItemBean item) {
        if (item == null) {
            return;
        }
        TextView tv_sign_name = (TextView) holder.getView(R.id.tv_sign_name);
        tv_sign_name.setText(item.getPicTitle());
        GYImageView gy_bg = (GYImageView) holder.getView(R.id.gy_bg);
        ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
        ConstraintLayout parent_lay = (ConstraintLayout) holder.getView(R.id.parent_lay);
        // The image and title are made visible on every bind, so a recycled row that was hidden
        // elsewhere shows again.
        gy_bg.setVisibility(View.VISIBLE);
        tv_sign_name.setVisibility(View.VISIBLE);
        gy_bg.setImage(item.getPicUrl());
        // Both branches set the icon and the background, so a recycled row never keeps a previous
        // item's selection look.
        if (item.isChecked()) {
            iv_check.setVisibility(View.VISIBLE);
            parent_lay.setBackgroundResource(R.drawable.bg_circle_min_border_red);
        } else {
            iv_check.setVisibility(View.GONE);
            parent_lay.setBackground(null);
        }
        holder.getView(com.teldetor.library.zm.R.id.parent);
        // The click target id comes from the library's R class, not the app's R.
        holder.addOnClickListener(com.teldetor.library.zm.R.id.parent);
    }
}
