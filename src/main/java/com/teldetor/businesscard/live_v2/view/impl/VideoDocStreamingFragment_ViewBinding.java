/*
 * Binds the views of VideoDocStreamingFragment on top of what the parent binding class binds. The
 * constructor first lets the superclass bind, then looks up the document pager, the preview image,
 * the indicator and the camera-closed tip. It also wires the document window and the previous and
 * next buttons to the fragment's onClick. unbind reverses this by clearing the fragment's fields
 * and the click listeners before handing off to the superclass.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class VideoDocStreamingFragment_ViewBinding extends VideoStreamingFragment_ViewBinding {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private VideoDocStreamingFragment target;

    /**
     * These are the views found for layout_doc_window, tv_pre and tv_next. They are kept only so
     * unbind can detach their click listeners.
     */
    private View view7f080469;
    private View view7f080572;
    private View view7f080269;

    @UiThread
    public VideoDocStreamingFragment_ViewBinding(final VideoDocStreamingFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view is not of the
        // given class, and the quoted text names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_docs, "field 'mViewPager'", PPTHackyViewPager.class);
        view = Utils.findRequiredView(source, R.id.layout_doc_window, "field 'mLayoutDocWindow' and method 'onClick'");
        target.mLayoutDocWindow = Utils.castView(view, R.id.layout_doc_window, "field 'mLayoutDocWindow'", RelativeLayout.class);
        view7f080469 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // onClick once. All three clickable views forward to the same fragment method, which
        // receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvCameraCloseTip = Utils.findRequiredViewAsType(source, R.id.tv_camera_close_tip, "field 'mTvCameraCloseTip'", TextView.class);
        target.mIvPptFlag = Utils.findRequiredViewAsType(source, R.id.iv_ppt_flag, "field 'mIvPptFlag'", ImageView.class);
        target.mIvDocPreview = Utils.findRequiredViewAsType(source, R.id.iv_doc_preview, "field 'mIvDocPreview'", GYImageView.class);
        target.mDocIndicator = Utils.findRequiredViewAsType(source, R.id.doc_indicator, "field 'mDocIndicator'", DocIndicator.class);
        view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onClick'");
        target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", TextView.class);
        view7f080572 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view7f080269 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoDocStreamingFragment target = this.target;
        // target was nulled by the first unbind, so a repeated call fails here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mViewPager = null;
        target.mLayoutDocWindow = null;
        target.mTvCameraCloseTip = null;
        target.mIvPptFlag = null;
        target.mIvDocPreview = null;
        target.mDocIndicator = null;
        target.tvPre = null;
        target.tvNext = null;

        // The listeners are removed so these views no longer hold the fragment through the
        // anonymous classes that capture target.
        view7f080469.setOnClickListener(null);
        view7f080469 = null;
        view7f080572.setOnClickListener(null);
        view7f080572 = null;
        view7f080269.setOnClickListener(null);
        view7f080269 = null;


        // The superclass unbinds last, after this class has cleared its own fields and listeners.
        super.unbind();
    }
}
