/*
 * Binds the RTC views of VideoRtcStreamingFragment after the parent binding has run. These are the
 * join hints, remote window layouts and surfaces for users A and B, and the container rtcLay. It
 * also routes both kick-out buttons to the fragment's onClick. unbind clears those fields,
 * detaches the two listeners and then calls the superclass.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;

public class VideoRtcStreamingFragment_ViewBinding extends VideoStreamingFragment_ViewBinding {
    private VideoRtcStreamingFragment target;

    /**
     * The kick-out buttons have no field on the fragment, so these are the only references unbind
     * can use to remove their listeners.
     */
    private View view7f080172;
    private View view7f080173;

    @UiThread
    public VideoRtcStreamingFragment_ViewBinding(final VideoRtcStreamingFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTvJoinHintA = Utils.findRequiredViewAsType(source, R.id.tv_join_hint_a, "field 'mTvJoinHintA'", TextView.class);
        target.mLayoutUserA = Utils.findRequiredViewAsType(source, R.id.layout_remote_window_a, "field 'mLayoutUserA'", FrameLayout.class);
        target.mSurfaceUserA = Utils.findRequiredViewAsType(source, R.id.surface_remote_window_a, "field 'mSurfaceUserA'", RTCSurfaceView.class);
        target.mTvJoinHintB = Utils.findRequiredViewAsType(source, R.id.tv_join_hint_b, "field 'mTvJoinHintB'", TextView.class);
        target.mLayoutUserB = Utils.findRequiredViewAsType(source, R.id.layout_remote_window_b, "field 'mLayoutUserB'", FrameLayout.class);
        target.rtcLay = Utils.findRequiredViewAsType(source, R.id.rtc_lay, "field 'rtcLay'", LinearLayout.class);
        target.mSurfaceUserB = Utils.findRequiredViewAsType(source, R.id.surface_remote_window_b, "field 'mSurfaceUserB'", RTCSurfaceView.class);
        // The view is found without a cast because this button is wired only to a method and is
        // stored in no fragment field.
        view = Utils.findRequiredView(source, R.id.btn_kickout_a, "method 'onClick'");
        view7f080172 = view;
        // Debounced, so a rapid double tap on a kick-out button triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_kickout_b, "method 'onClick'");
        view7f080173 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoRtcStreamingFragment target = this.target;
        // target is null after the first unbind, so repeating the call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvJoinHintA = null;
        target.mLayoutUserA = null;
        target.mSurfaceUserA = null;
        target.mTvJoinHintB = null;
        target.mLayoutUserB = null;
        target.rtcLay = null;
        target.mSurfaceUserB = null;

        // Detaching the listeners releases the anonymous classes that capture the fragment before
        // the superclass unbinds its own views.
        view7f080172.setOnClickListener(null);
        view7f080172 = null;
        view7f080173.setOnClickListener(null);
        view7f080173 = null;


        super.unbind();
    }
}
