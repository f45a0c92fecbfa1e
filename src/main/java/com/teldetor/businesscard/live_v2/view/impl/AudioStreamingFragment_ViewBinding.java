/*
 * Wires the views of an audio streaming fragment's layout into that fragment's fields and sends
 * clicks on seven of them to the fragment's onClick. The constructor finds each view by id in the
 * source view and casts it to the field's type. For each clickable view it also keeps its own
 * reference, so that the listener can be removed later. unbind reverses this: it nulls the
 * fragment's fields, detaches the seven listeners and drops the held views. A binding can be
 * unbound once; a second call throws because the target reference is cleared first.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.streaming.ui.widget.StreamingStatusView;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.mobilecard.R;

public class AudioStreamingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bound views; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private AudioStreamingFragment target;

    /**
     * These clickable views are held here because unbind nulls the fragment's own fields first,
     * leaving these as the only handles for removing the listeners.
     */
    private View startClickView;
    private View closeClickView;
    private View pushClickView;
    private View shareClickView;
    private View stopClickView;
    private View docClickView;
    private View docEditClickView;

    @UiThread
    public AudioStreamingFragment_ViewBinding(final AudioStreamingFragment target, View source) {
        this.target = target;

        View view;
        target.mIvAnimAudioStreaming = Utils.findRequiredViewAsType(source, R.id.anim_audio_streaming, "field 'mIvAnimAudioStreaming'", ImageView.class);
        target.mLayoutStreaming = Utils.findRequiredViewAsType(source, R.id.layout_audio_streaming, "field 'mLayoutStreaming'", RelativeLayout.class);
        // Clickable views are found untyped first so that the same View can be cast into the typed
        // field and also stored for listener removal. The description names both the field and the
        // handler for error messages.
        view = Utils.findRequiredView(source, R.id.streaming_start, "field 'mBtnStart' and method 'onClick'");
        target.mBtnStart = Utils.castView(view, R.id.streaming_start, "field 'mBtnStart'", Button.class);
        startClickView = view;
        // All seven listeners forward to the single target.onClick, which has to tell the views
        // apart by the clicked view's id. The debouncing base class ignores a click that follows
        // another too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTextTips = Utils.findRequiredViewAsType(source, R.id.streaming_tips, "field 'mTextTips'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.streaming_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view, R.id.streaming_close, "field 'mBtnClose'", Button.class);
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.streaming_push, "field 'mBtnStreamingPush' and method 'onClick'");
        target.mBtnStreamingPush = Utils.castView(view, R.id.streaming_push, "field 'mBtnStreamingPush'", Button.class);
        pushClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.streaming_share, "field 'mBtnStreamingShare' and method 'onClick'");
        target.mBtnStreamingShare = Utils.castView(view, R.id.streaming_share, "field 'mBtnStreamingShare'", Button.class);
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.streaming_status_view, "field 'mStatusView'", StreamingStatusView.class);
        target.mTvTiming = Utils.findRequiredViewAsType(source, R.id.streaming_time, "field 'mTvTiming'", TextView.class);
        view = Utils.findRequiredView(source, R.id.streaming_stop, "field 'mBtnStop' and method 'onClick'");
        // Unlike the other buttons, the stop control is bound as an ImageView, so the view with
        // this id in the layout must be an ImageView.
        target.mBtnStop = Utils.castView(view, R.id.streaming_stop, "field 'mBtnStop'", ImageView.class);
        stopClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.streaming_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.streaming_doc, "field 'mBtnDoc' and method 'onClick'");
        target.mBtnDoc = Utils.castView(view, R.id.streaming_doc, "field 'mBtnDoc'", Button.class);
        docClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPagerDoc = Utils.findRequiredViewAsType(source, R.id.pager_doc, "field 'mPagerDoc'", PPTHackyViewPager.class);
        target.mDocIndicator = Utils.findRequiredViewAsType(source, R.id.layout_doc_indicator, "field 'mDocIndicator'", DocIndicator.class);
        view = Utils.findRequiredView(source, R.id.tv_doc_edit, "field 'mTvDocEdit' and method 'onClick'");
        target.mTvDocEdit = Utils.castView(view, R.id.tv_doc_edit, "field 'mTvDocEdit'", TextView.class);
        docEditClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then cleared before any other work, so a second
        // unbind throws IllegalStateException instead of touching released views.
        AudioStreamingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields lets the views be collected even if the fragment outlives
        // its view hierarchy.
        target.mIvAnimAudioStreaming = null;
        target.mLayoutStreaming = null;
        target.mBtnStart = null;
        target.mTextTips = null;
        target.mLoadingView = null;
        target.mBtnClose = null;
        target.mBtnStreamingPush = null;
        target.mBtnStreamingShare = null;
        target.mStatusView = null;
        target.mTvTiming = null;
        target.mBtnStop = null;
        target.mTvTitle = null;
        target.mBtnDoc = null;
        target.mPagerDoc = null;
        target.mDocIndicator = null;
        target.mTvDocEdit = null;

        // Each listener is removed before its reference is dropped, because every anonymous
        // listener holds the target and would keep the fragment reachable from the view. These
        // fields are not null-checked, so unbind relies on the constructor having completed.
        startClickView.setOnClickListener(null);
        startClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        pushClickView.setOnClickListener(null);
        pushClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        stopClickView.setOnClickListener(null);
        stopClickView = null;
        docClickView.setOnClickListener(null);
        docClickView = null;
        docEditClickView.setOnClickListener(null);
        docEditClickView = null;
    }
}
