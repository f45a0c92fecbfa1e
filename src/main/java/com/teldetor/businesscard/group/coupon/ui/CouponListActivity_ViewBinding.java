/*
 * Binds the list, add button and empty-state layout of CouponListActivity, and routes taps on the
 * add, back, help and empty-state add views to onViewClicked. Views that take clicks are kept in
 * fields so unbind can remove their listeners and drop the activity reference. Binding must happen
 * after the content view is set, since views are looked up by id under the given root.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

/**
 * ==优惠券列表界面==
 */
public class CouponListActivity_ViewBinding implements Unbinder {
    private CouponListActivity target;

    /**
     * view2131297781 is the back button, view2131298820 the help button, view2131299277 the add
     * button and view2131297458 the empty-state add entry.
     */
    private View view2131297781;
    private View view2131298820;
    private View view2131299277;
    private View view2131297458;

    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity target) {
        // Searches from the decor view, which covers the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        // The add button is both a field and a click target, so the found view is cast once and
        // also kept for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_add_coupon, "field 'mTvAddCoupon' and method 'onViewClicked'");
        target.mTvAddCoupon = Utils.castView(view, R.id.tv_add_coupon, "field 'mTvAddCoupon'", TextView.class);
        view2131299277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
        view2131297781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
        view2131298820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // layout_add has no field in the activity; only its listener is bound.
        view = Utils.findRequiredView(source, R.id.layout_add, "method 'onViewClicked'");
        view2131297458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * A second call throws since the first set target to null. Fields are cleared and listeners
     * detached so no bound view keeps a path to the activity.
     */
    @CallSuper
    @Override
    public void unbind() {
        CouponListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerview = null;
        target.mTvAddCoupon = null;
        target.mLayoutEmpty = null;

        view2131299277.setOnClickListener(null);
        view2131299277 = null;
        view2131297781.setOnClickListener(null);
        view2131297781 = null;
        view2131298820.setOnClickListener(null);
        view2131298820 = null;
        view2131297458.setOnClickListener(null);
        view2131297458 = null;
    }
}
