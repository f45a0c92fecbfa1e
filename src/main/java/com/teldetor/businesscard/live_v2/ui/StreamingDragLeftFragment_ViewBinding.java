/*
 * Binds obtainScaleLay of StreamingDragLeftFragment to the FrameLayout with id scale_obtain_lay in
 * the given view, and clears it on unbind.
 */
package com.teldetor.businesscard.live_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class StreamingDragLeftFragment_ViewBinding implements Unbinder {
  private StreamingDragLeftFragment target;

  @UiThread
  public StreamingDragLeftFragment_ViewBinding(StreamingDragLeftFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not a FrameLayout.
    target.obtainScaleLay = Utils.findRequiredViewAsType(source, R.id.scale_obtain_lay, "field 'obtainScaleLay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamingDragLeftFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.obtainScaleLay = null;
  }
}
