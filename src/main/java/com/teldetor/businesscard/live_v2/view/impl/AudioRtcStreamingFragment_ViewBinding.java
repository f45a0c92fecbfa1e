/*
 * Binds the co-hosting fragment's entry layout, badge and header row from the root view on top of
 * the superclass bindings, and sends clicks on the entry layout to the fragment's onClick. unbind
 * reverses this, nulling the fields and the click listener before the superclass clears its own
 * bindings.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.live_v2.widget.RTCAudioHeaderView;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.mobilecard.R;

public class AudioRtcStreamingFragment_ViewBinding extends AudioStreamingFragment_ViewBinding {
  private AudioRtcStreamingFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View conferenceView;

  @UiThread
  public AudioRtcStreamingFragment_ViewBinding(final AudioRtcStreamingFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_conference, "field 'mLayoutConference' and method 'onClick'");
    target.mLayoutConference = Utils.castView(view, R.id.layout_conference, "field 'mLayoutConference'", RelativeLayout.class);
    conferenceView = view;
    // DebouncingOnClickListener drops taps that follow too closely, so one tap cannot open the
    // dialogs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBadgeConference = Utils.findRequiredViewAsType(source, R.id.badge_conference, "field 'mBadgeConference'", BadgeView.class);
    target.mRtcAudioHeaderView = Utils.findRequiredViewAsType(source, R.id.layout_rtc_headers, "field 'mRtcAudioHeaderView'", RTCAudioHeaderView.class);
  }

  @Override
  public void unbind() {
    AudioRtcStreamingFragment target = this.target;
    // A second call finds target already null and throws, so unbind must run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutConference = null;
    target.mBadgeConference = null;
    target.mRtcAudioHeaderView = null;

    conferenceView.setOnClickListener(null);
    conferenceView = null;

    // The superclass unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
