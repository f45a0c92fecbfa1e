/*
 * Binds AddCouponActivity's item layouts from the inflated views and routes clicks on the time
 * row, send-way row, back button and add button to onViewClicked. Each clickable view is kept in
 * its own field so unbind can detach its listener, and unbind also clears the activity's layout
 * fields. Rows without click handling, such as the money and count rows, are only assigned.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

/**
 * ==新增优惠券界面==
 */
public class AddCouponActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null marks the bindings as cleared.
     */
    private AddCouponActivity target;

    /**
     * view2131297781 holds the back button, view2131299277 the add button, view2131297507 the time
     * row and view2131297695 the send-way row.
     */
    private View view2131297781;
    private View view2131299277;
    private View view2131297507;
    private View view2131297695;

    /**
     * Uses the window's decor view as the search root, so setContentView must already have run.
     */
    @UiThread
    public AddCouponActivity_ViewBinding(AddCouponActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCouponActivity_ViewBinding(final AddCouponActivity target, View source) {
        this.target = target;

        View view;
        // A view missing from the layout makes the lookup throw, with this description text in the
        // message.
        target.mLayoutCouponMoney = Utils.findRequiredViewAsType(source, R.id.layout_coupon_money, "field 'mLayoutCouponMoney'", LinearItemLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_coupon_time, "field 'mLayoutCouponTime' and method 'onViewClicked'");
        target.mLayoutCouponTime = Utils.castView(view, R.id.layout_coupon_time, "field 'mLayoutCouponTime'", LinearItemLayout.class);
        view2131297507 = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
        // which switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLayoutCouponNum = Utils.findRequiredViewAsType(source, R.id.layout_coupon_num, "field 'mLayoutCouponNum'", LinearItemLayout.class);
        target.mLayoutUseWay = Utils.findRequiredViewAsType(source, R.id.layout_use_way, "field 'mLayoutUseWay'", LinearItemLayout.class);
        target.mLayoutUseType = Utils.findRequiredViewAsType(source, R.id.layout_use_type, "field 'mLayoutUseType'", LinearItemLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_send_way, "field 'mLayoutSendWay' and method 'onViewClicked'");
        target.mLayoutSendWay = Utils.castView(view, R.id.layout_send_way, "field 'mLayoutSendWay'", LinearItemLayout.class);
        view2131297695 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLayoutMinMoney = Utils.findRequiredViewAsType(source, R.id.layout_min_money, "field 'mLayoutMinMoney'", LinearItemLayout.class);
        // The back and add buttons have no field in the activity, so only their listeners are
        // bound.
        view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
        view2131297781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_coupon, "method 'onViewClicked'");
        view2131299277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * A second call throws because target is already null. Listeners are removed so the views no
     * longer reference the activity.
     */
    @CallSuper
    @Override
    public void unbind() {
        AddCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutCouponMoney = null;
        target.mLayoutCouponTime = null;
        target.mLayoutCouponNum = null;
        target.mLayoutUseWay = null;
        target.mLayoutUseType = null;
        target.mLayoutSendWay = null;
        target.mLayoutMinMoney = null;

        view2131297507.setOnClickListener(null);
        view2131297507 = null;
        view2131297695.setOnClickListener(null);
        view2131297695 = null;
        view2131297781.setOnClickListener(null);
        view2131297781 = null;
        view2131299277.setOnClickListener(null);
        view2131299277 = null;
    }
}
