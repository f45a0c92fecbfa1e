/*
 * Binds the views of the live intro layout to LiveIntroFragment's fields and sends clicks on the
 * group logo, group name, group home row and "more" button to its onViewClicked. Binding happens
 * once in the constructor against the fragment's root view; unbind clears the fragment fields and
 * removes the four listeners. unbind may run only once per binding; a second call throws.
 */
package com.teldetor.businesscard.live.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.DrawableTextView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class LiveIntroFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null value marks a binding that has already
     * been cleared.
     */
    private LiveIntroFragment target;

    /**
     * References kept only so unbind can remove the listeners; layout_group_home has no fragment
     * field, so this is its only reference.
     */
    private View imgGroupLogoView;
    private View tvGroupNameView;
    private View tvMoreView;
    private View layoutGroupHomeView;

    @UiThread
    public LiveIntroFragment_ViewBinding(final LiveIntroFragment target, View source) {
        this.target = target;

        View view;
        target.layoutScroll = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'layoutScroll'", NestedScrollView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The view is found once, stored as a typed field and given a listener; if the id is
        // missing or is not a GYImageView, binding fails with an exception naming imgGroupLogo.
        view = Utils.findRequiredView(source, R.id.img_group_logo, "field 'imgGroupLogo' and method 'onViewClicked'");
        target.imgGroupLogo = Utils.castView(view, R.id.img_group_logo, "field 'imgGroupLogo'", GYImageView.class);
        imgGroupLogoView = view;
        // Debounced, so a second tap arriving right after a handled one is ignored and the group
        // page is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName' and method 'onViewClicked'");
        target.tvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        tvGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vIntroDivider = Utils.findRequiredView(source, R.id.v_intro_divider, "field 'vIntroDivider'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.labelMore = Utils.findRequiredViewAsType(source, R.id.label_more, "field 'labelMore'", TextView.class);
        // This id comes from a library's R class, so the recycler must carry that library's id in
        // the layout.
        target.layoutRecycler = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_recycler, "field 'layoutRecycler'", RecyclerView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.vMoreDivider = Utils.findRequiredView(source, R.id.v_more_divider, "field 'vMoreDivider'");
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", DrawableTextView.class);
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only a click target: nothing in the fragment stores this row.
        view = Utils.findRequiredView(source, R.id.layout_group_home, "method 'onViewClicked'");
        layoutGroupHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields, so a repeated call throws instead of clearing
        // twice.
        LiveIntroFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutScroll = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.imgGroupLogo = null;
        target.tvGroupName = null;
        target.vIntroDivider = null;
        target.webView = null;
        target.labelMore = null;
        target.layoutRecycler = null;
        target.line = null;
        target.vMoreDivider = null;
        target.tvMore = null;

        // Removing listeners releases the anonymous classes that hold the fragment.
        imgGroupLogoView.setOnClickListener(null);
        imgGroupLogoView = null;
        tvGroupNameView.setOnClickListener(null);
        tvGroupNameView = null;
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
        layoutGroupHomeView.setOnClickListener(null);
        layoutGroupHomeView = null;
    }
}
