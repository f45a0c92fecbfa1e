/*
 * Connects a VideoStreamingFragment's view fields to the views found by id under a given root
 * view. It also sends taps on the start, stop and clear-info controls to the fragment's single
 * onClick(View). Each lookup fails at once with a message naming the field if the id is missing or
 * the view has the wrong type, so the layout must contain every listed id. unbind() reverses the
 * work by nulling every bound field and detaching the three click listeners, and it may succeed
 * only once per binding.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.widget.photoview.HackyViewPager;
import com.teldetor.businesscard.live.streaming.CameraPreviewFrameView;
import com.teldetor.businesscard.live.streaming.ui.widget.StreamingStatusView;
import com.teldetor.mobilecard.R;

public class VideoStreamingFragment_ViewBinding implements Unbinder{
  private VideoStreamingFragment target;

  /**
   * The three clickable views are kept here, separately from the fragment's fields, so unbind()
   * can still reach them to remove their listeners after it has nulled those fields.
   */
  private View btnStartView;
  private View btnStopView;
  private View ivClearView;

  @UiThread
  public VideoStreamingFragment_ViewBinding(final VideoStreamingFragment target, View source) {
    this.target = target;

    View startView =
        Utils.findRequiredView(source, R.id.streaming_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(startView, R.id.streaming_start, "field 'mBtnStart'", Button.class);
    btnStartView = startView;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a quick double tap on start reaches onClick once.
    startView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvClickStart = Utils.findRequiredViewAsType(source, R.id.streaming_tips, "field 'mTvClickStart'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", LinearLayout.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.streaming_status_view, "field 'mStatusView'", StreamingStatusView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.streaming_title, "field 'mTvTitle'", TextView.class);
    target.mTvTiming = Utils.findRequiredViewAsType(source, R.id.streaming_time, "field 'mTvTiming'", TextView.class);

    View stopView =
        Utils.findRequiredView(source, R.id.streaming_stop, "field 'mBtnStop' and method 'onClick'");
    target.mBtnStop = Utils.castView(stopView, R.id.streaming_stop, "field 'mBtnStop'", Button.class);
    btnStopView = stopView;
    stopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.dragViewPager = Utils.findRequiredViewAsType(source, R.id.vp_drag, "field 'dragViewPager'", HackyViewPager.class);
    // These two are bound as plain View, so no type is checked beyond the view existing.
    target.dragInfoView = Utils.findRequiredView(source, R.id.info_drag_view, "field 'dragInfoView'");
    target.bottomView = Utils.findRequiredView(source, R.id.mBottom, "field 'bottomView'");

    View clearView =
        Utils.findRequiredView(source, R.id.iv_clear_info, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(clearView, R.id.iv_clear_info, "field 'ivClear'", ImageView.class);
    ivClearView = clearView;
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mCameraPreviewFrameView = Utils.findRequiredViewAsType(source, R.id.cameraPreview, "field 'mCameraPreviewFrameView'", CameraPreviewFrameView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target and clearing the field first makes a repeated unbind() fail the null
    // check and throw, instead of clearing the views a second time.
    VideoStreamingFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mBtnStart = null;
      target.mTvClickStart = null;
      target.mLoadingView = null;
      target.mStatusView = null;
      target.mTvTitle = null;
      target.mTvTiming = null;
      target.mBtnStop = null;
      target.dragViewPager = null;
      target.dragInfoView = null;
      target.bottomView = null;
      target.ivClear = null;
      target.mCameraPreviewFrameView = null;

      // The listeners capture the fragment, so removing them keeps the view tree from holding on
      // to it after unbinding.
      btnStartView.setOnClickListener(null);
      btnStartView = null;
      btnStopView.setOnClickListener(null);
      btnStopView = null;
      ivClearView.setOnClickListener(null);
      ivClearView = null;
    }
  }
}
