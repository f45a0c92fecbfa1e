/*
 * Binds sign-in records to rows of item_sign_activity_view through the shared CommonAdapter, which
 * calls convert for each position with a reused ViewHolder. Each row shows the user's name and
 * head image, the sign-in day, the streak count, a background image, a title and content. A date
 * label appears only in calendar mode, and only when the record asks for it. setFlag switches the
 * mode, and a row picks up the change when it is next bound.
 */
package com.teldetor.businesscard.signin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class SignInActivityAdapter extends CommonAdapter<SignInActivityDetailBean> {
    /**
     * These are the two mode values for flag; any other value behaves like ACTIVITY because
     * convert only tests for MY_CALENDAR.
     */
    public static final int ACTIVITY = 0x1000;
    public static final int MY_CALENDAR = 0x1001;
    private int flag = ACTIVITY;

    public SignInActivityAdapter(Context context, List<SignInActivityDetailBean> list) {
        super(context, list, R.layout.item_sign_activity_view);

    }

    @Override
    protected void convert(int position, ViewHolder holder, SignInActivityDetailBean item) {
        if (item == null) {
            return;
        }
        TextView tv_date = (TextView) holder.get(R.id.tv_date);
        holder.setText(R.id.tv_user_name, item.getUserName());
        // signInTime is passed to DateUtil with the "yyyy-MM-dd" pattern, so the row shows the day
        // only.
        holder.setText(R.id.tv_sign_date, DateUtil.formatDateToHours(item.getSignInTime(), "yyyy-MM-dd"));
        // The keep_signin_day resource is a format pattern, and String.format fills its
        // placeholder with keepDay.
        holder.setText(R.id.tv_sign_total, String.format(getContext().getString(R.string.keep_signin_day), item.getKeepDay()));
        holder.setImage(R.id.iv_head, item.getUserHead());
        holder.setImage(R.id.iv_bg, item.getSignInBg());
        holder.setText(R.id.tv_sign_title, item.getSignTitle());
        holder.setText(R.id.tv_detail, item.getContent());
        // The text is set before the visibility decision, so a recycled view always carries this
        // record's date even while hidden.
        tv_date.setText(item.getDate());
        // Every branch sets visibility explicitly because views are recycled; a branch that left
        // it alone would keep the previous row's state.
        if (flag == MY_CALENDAR) {
            if (item.isShowDate()) {
                tv_date.setVisibility(View.VISIBLE);
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }

    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
