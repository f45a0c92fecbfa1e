/*
 * Extends the video player binding with the vertical layout's extra views. The constructor lets
 * the parent bind the player and stop button first, then fills this fragment's comment entry,
 * bottom bar, clean-screen pager and drag views. Unbind clears these before delegating upward. No
 * listeners are attached here, so unbind only nulls fields.
 */
package com.teldetor.businesscard.player_v2.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.teldetor.base.widget.photoview.HackyViewPager;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.mobilecard.R;

public class ZMVerticalVideoPlayerFragment_ViewBinding extends ZMVideoPlayerFragment_ViewBinding {
  private ZMVerticalVideoPlayerFragment target;

  @UiThread
  public ZMVerticalVideoPlayerFragment_ViewBinding(ZMVerticalVideoPlayerFragment target,
      View source) {
    super(target, source);

    // Kept apart from the parent's target field so that this class can detect a repeated unbind on
    // its own.
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvCommitBottom = Utils.findRequiredViewAsType(source, R.id.tv_commit_bottom, "field 'tvCommitBottom'", BorderView.class);
    target.layoutLeavingBottom = Utils.findRequiredViewAsType(source, R.id.layout_leaving_bottom, "field 'layoutLeavingBottom'", RelativeLayout.class);
    target.viewPagerCleanScreen = Utils.findRequiredViewAsType(source, R.id.viewpager_screen_clean, "field 'viewPagerCleanScreen'", HackyViewPager.class);
    target.imageLeaveVertical = Utils.findRequiredViewAsType(source, R.id.image_leave_vertical, "field 'imageLeaveVertical'", ImageView.class);
    target.relayVerticalShow = Utils.findRequiredViewAsType(source, R.id.relay_vertical_show, "field 'relayVerticalShow'", RelativeLayout.class);
    // Bound as a plain View because no cast type is requested; a missing id makes findRequiredView
    // throw.
    target.dragInfoView = Utils.findRequiredView(source, R.id.info_drag_view, "field 'dragInfoView'");
  }

  @Override
  public void unbind() {
    ZMVerticalVideoPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvCommitBottom = null;
    target.layoutLeavingBottom = null;
    target.viewPagerCleanScreen = null;
    target.imageLeaveVertical = null;
    target.relayVerticalShow = null;
    target.dragInfoView = null;

    // Runs last, so the parent's fields stay set while this class clears its own.
    super.unbind();
  }
}
