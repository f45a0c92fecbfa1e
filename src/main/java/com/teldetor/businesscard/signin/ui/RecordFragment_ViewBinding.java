/*
 * Binds RecordFragment's views and sends clicks on six of them to onViewClicked through
 * ButterKnife's DebouncingOnClickListener, which ignores repeated clicks in quick succession. Each
 * clickable view is kept in its own field so unbind can remove its listener, while ivR is bound
 * without one. Unbind nulls the target's fields, detaches the listeners and throws if called
 * twice.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.minivideo.make.widget.RoundProgressBar;
import com.teldetor.mobilecard.R;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  /**
   * These fields are held only so unbind can detach each listener.
   */
  private View roundPbClickView;
  private View playVoiceClickView;
  private View micClickView;
  private View listenClickView;
  private View reRecordClickView;
  private View playLayClickView;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // The view is found and then cast in two steps because the same view gets both the field and a
    // listener. Either step throws if the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.round_pb, "field 'roundPb' and method 'onViewClicked'");
    target.roundPb = Utils.castView(view, R.id.round_pb, "field 'roundPb'", RoundProgressBar.class);
    roundPbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onViewClicked, which switches on the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    // The tv_record view is kept under this name for unbind.
    playVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mic, "field 'ivMic' and method 'onViewClicked'");
    target.ivMic = Utils.castView(view, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    micClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_listen, "field 'tvListen' and method 'onViewClicked'");
    target.tvListen = Utils.castView(view, R.id.tv_listen, "field 'tvListen'", TextView.class);
    listenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The iv_re_record view is an ImageView bound to the field tvReRecord.
    view = Utils.findRequiredView(source, R.id.iv_re_record, "field 'tvReRecord' and method 'onViewClicked'");
    target.tvReRecord = Utils.castView(view, R.id.iv_re_record, "field 'tvReRecord'", ImageView.class);
    reRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_lay, "field 'playLay' and method 'onViewClicked'");
    target.playLay = Utils.castView(view, R.id.play_lay, "field 'playLay'", LinearLayout.class);
    playLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivR gets no click listener; it only shows the playback animation.
    target.ivR = Utils.findRequiredViewAsType(source, R.id.iv_r, "field 'ivR'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbind.
    target.roundPb = null;
    target.tvRecord = null;
    target.ivMic = null;
    target.tvListen = null;
    target.tvReRecord = null;
    target.playLay = null;
    target.ivR = null;

    // Removing each listener drops the reference that each anonymous listener holds to the
    // fragment.
    roundPbClickView.setOnClickListener(null);
    roundPbClickView = null;
    playVoiceClickView.setOnClickListener(null);
    playVoiceClickView = null;
    micClickView.setOnClickListener(null);
    micClickView = null;
    listenClickView.setOnClickListener(null);
    listenClickView = null;
    reRecordClickView.setOnClickListener(null);
    reRecordClickView = null;
    playLayClickView.setOnClickListener(null);
    playLayClickView = null;
  }
}
