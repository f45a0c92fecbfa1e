/*
 * Binds the base video fragment's player view and stop-live button after the shared base bindings
 * are in place, and routes button clicks through a debouncing listener to the fragment's onClick.
 * Unbind nulls both fields, detaches that listener and then defers to the base.
 */
package com.teldetor.businesscard.player_v2.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.player_v2.ZMVideoPlayer;
import com.teldetor.mobilecard.R;

public class ZMVideoPlayerFragment_ViewBinding extends BasePlayerFragmentImpl_ViewBinding {
  private ZMVideoPlayerFragment target;

  /**
   * Holds the stop button so that its listener can be removed during unbind.
   */
  private View view2131298998;

  @UiThread
  public ZMVideoPlayerFragment_ViewBinding(final ZMVideoPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", ZMVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.streaming_stop, "field 'mBtnStopLive' and method 'onClick'");
    target.mBtnStopLive = Utils.castView(view, R.id.streaming_stop, "field 'mBtnStopLive'", Button.class);
    view2131298998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZMVideoPlayerFragment target = this.target;
    // A repeated unbind throws instead of acting on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mBtnStopLive = null;

    view2131298998.setOnClickListener(null);
    view2131298998 = null;

    super.unbind();
  }
}
