/*
 * Connects the layout's back button and pay-again button to PayFailedActivity.onViewClicked, and
 * detaches them again. The constructor looks up both views under the given root and installs click
 * listeners. unbind then drops the activity reference, the listeners and the stored views.
 */
package com.teldetor.businesscard.pay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class PayFailedActivity_ViewBinding implements Unbinder {
    private PayFailedActivity target;

    private View viewPayAgain;
    private View viewLeftButton;

    @UiThread
    public PayFailedActivity_ViewBinding(PayFailedActivity target) {
        // Uses the window's decor view as the root, so both ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayFailedActivity_ViewBinding(final PayFailedActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so a layout missing either button fails
        // at bind time rather than on a click.
        view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
        viewLeftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay_again, "method 'onViewClicked'");
        viewPayAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind a second time throws, because target was already cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewLeftButton.setOnClickListener(null);
        viewLeftButton = null;
        viewPayAgain.setOnClickListener(null);
        viewPayAgain = null;
    }
}
