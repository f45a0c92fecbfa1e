/*
 * Binds the activity's two FrameLayout fields through ButterKnife. The one-argument constructor
 * searches the window's decor view, while the two-argument one looks up each required id in the
 * given view and assigns it. unbind clears both fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.teldetor.businesscard.live_v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class StreamingDetailActivity_ViewBinding implements Unbinder {
  private StreamingDetailActivity target;

  @UiThread
  public StreamingDetailActivity_ViewBinding(StreamingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreamingDetailActivity_ViewBinding(StreamingDetailActivity target, View source) {
    this.target = target;

    // A missing view or wrong type makes this lookup throw rather than leave the field null.
    target.mLayoutStreaming = Utils.findRequiredViewAsType(source, R.id.layout_streaming, "field 'mLayoutStreaming'", FrameLayout.class);
    target.mLayoutChat = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'mLayoutChat'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutStreaming = null;
    target.mLayoutChat = null;
  }
}
