/*
 * Fills and clears the three view fields of MinivideoSelectCoverActivity. The one-argument
 * constructor searches the activity's decor view, while the two-argument one searches under the
 * given root. Each lookup requires a view with that id and type, or it fails. unbind nulls the
 * fields and forgets the target, so calling it a second time throws.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsSelectTimelineEditor;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class MinivideoSelectCoverActivity_ViewBinding implements Unbinder {
  private MinivideoSelectCoverActivity target;

  @UiThread
  public MinivideoSelectCoverActivity_ViewBinding(MinivideoSelectCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinivideoSelectCoverActivity_ViewBinding(MinivideoSelectCoverActivity target,
      View source) {
    this.target = target;

    target.mCommonActionBar = Utils.findRequiredViewAsType(source, R.id.common_action_bar, "field 'mCommonActionBar'", CommonActionBar.class);
    target.mLiveWindow = Utils.findRequiredViewAsType(source, R.id.live_window, "field 'mLiveWindow'", LiveWindow.class);
    target.mTimelineEditor = Utils.findRequiredViewAsType(source, R.id.timeline_editor, "field 'mTimelineEditor'", NvsSelectTimelineEditor.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinivideoSelectCoverActivity target = this.target;
    // target is null after the first unbind, which makes a repeated call fail loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonActionBar = null;
    target.mLiveWindow = null;
    target.mTimelineEditor = null;
  }
}
