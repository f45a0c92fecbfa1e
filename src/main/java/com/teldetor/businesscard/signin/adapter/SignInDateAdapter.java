/*
 * Binds SignInDateBean days into a strip of calendar cells from item_calendar_view, using the
 * recycler library's CommonAdapter. convert draws the weekday and the day number. It puts a gray
 * circle behind the checked day, shows a mark on signed-in days and colours today's text unless
 * today is checked. convert also registers tv_date through addOnClickListener so taps on the
 * number are reported by the adapter's click handling. getItemView sizes every cell to one seventh
 * of the screen width.
 */
package com.teldetor.businesscard.signin.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.signin.bean.SignInDateBean;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class SignInDateAdapter extends CommonAdapter<SignInDateBean> {

    public SignInDateAdapter(@Nullable List<SignInDateBean> data) {
        super(R.layout.item_calendar_view, data);
    }

    @Override
    protected void convert(ViewHolder helper, SignInDateBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_week, item.getWeekDay());
        TextView tv_date = (TextView) helper.getView(R.id.tv_date);
        tv_date.setText(item.getDate());
        ImageView iv_signed = (ImageView) helper.getView(R.id.iv_signed);
        // Both branches set the background, so setBackground(null) clears a circle left behind by
        // a recycled cell.
        if (item.isChecked()) {
            tv_date.setBackgroundResource(R.drawable.circle_gray);
        } else {
            tv_date.setBackground(null);
        }
        if (item.isSignIn()) {
            iv_signed.setVisibility(View.VISIBLE);
        } else {
            iv_signed.setVisibility(View.GONE);
        }
        // Checked wins over today: a today cell that is also checked gets action_bar_title, so
        // img_border_selected marks today only while it is unselected.
        if (item.isToday() && !item.isChecked()) {
            tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.img_border_selected));
        } else {
            tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.action_bar_title));
        }
        helper.addOnClickListener(R.id.tv_date);
    }

    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // Keeps the inflated view and overrides only its width; because of integer division, a
        // SCREEN_WIDTH of 1080 gives cells of 154 px each, with 2 px left unused.
        View view = super.getItemView(layoutResId, parent);

        // one column per day of the week
        view.getLayoutParams().width = Mobile.SCREEN_WIDTH / 7;
        return view;
    }

}
