/*
 * Connects the picture screen's views to its fields and sends clicks on four views to its
 * onViewClicked. The constructor looks up every view, stores the clickable ones and attaches click
 * listeners. unbind clears the fields and the listeners again.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

/**
 * Keeps the four clickable views so that unbind can remove their listeners.
 */
public class VipPictureActivity_ViewBinding implements Unbinder {
    private VipPictureActivity target;

    private View viewLayoutAdd;
    private View viewLeftButton;
    private View viewRightButton;
    private View viewBorderAdd;

    @UiThread
    public VipPictureActivity_ViewBinding(VipPictureActivity target) {
        // Uses the activity's whole window decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipPictureActivity_ViewBinding(final VipPictureActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when the layout lacks the id, so layout and field names must
        // stay in step.
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", CommonActionBar.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        // layout_add fills a field and also takes clicks, so it is looked up once and then cast to
        // RelativeLayout.
        view = Utils.findRequiredView(source, R.id.layout_add, "field 'mLayoutAdd' and method 'onViewClicked'");
        target.mLayoutAdd = Utils.castView(view, R.id.layout_add, "field 'mLayoutAdd'", RelativeLayout.class);
        viewLayoutAdd = view;
        // ButterKnife's debouncing listener ignores a second tap that comes right after the first.
        // This keeps a double tap from opening the gallery twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
        // left_button, right_button and border_add are only used for clicks, so no activity field
        // receives them.
        view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
        viewLeftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
        viewRightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.border_add, "method 'onViewClicked'");
        viewBorderAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * May run only once. A second call finds target already null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        VipPictureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a call made during this teardown also fails the check
        // above.
        this.target = null;

        target.mActionbar = null;
        target.mRecyclerview = null;
        target.mLayoutAdd = null;
        target.mLayoutEmpty = null;

        // Removing the listeners stops the views from holding the activity through their click
        // handlers.
        viewLayoutAdd.setOnClickListener(null);
        viewLayoutAdd = null;
        viewLeftButton.setOnClickListener(null);
        viewLeftButton = null;
        viewRightButton.setOnClickListener(null);
        viewRightButton = null;
        viewBorderAdd.setOnClickListener(null);
        viewBorderAdd = null;
    }
}
