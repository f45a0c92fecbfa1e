/*
 * Binds the views of a player fragment's layout to the fields of BasePlayerFragmentImpl and routes
 * their clicks to its onClick, using ButterKnife. The constructor looks up every view under the
 * given root, stores it in the target's fields and attaches debounced click listeners. Views with
 * a click listener are also kept in this object's own fields so that unbind can detach them later.
 * unbind must run at most once: it nulls the target's view fields, removes the listeners and
 * leaves this binding unusable.
 */
package com.teldetor.businesscard.player_v2.view;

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

import com.teldetor.businesscard.player_v2.player.playerimpl.ZMMediaController;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class BasePlayerFragmentImpl_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private BasePlayerFragmentImpl target;

  /**
   * Each of the eleven View fields below holds one clickable view. They are kept only so that
   * unbind can remove its listener and drop the reference.
   */
  private View view2131296436;

  private View view2131296437;

  private View view2131297289;

  private View view2131297327;

  private View view2131297335;

  private View view2131297345;

  private View view2131297352;

  private View view2131297359;

  private View view2131297360;

  private View view2131297603;

  private View view2131297659;

  /**
   * Every lookup here is a required one. If an id is missing from source, or a view has the wrong
   * type, ButterKnife throws an exception whose message includes the description string. Binding
   * then stops partway and the later fields are left unset.
   */
  @UiThread
  public BasePlayerFragmentImpl_ViewBinding(final BasePlayerFragmentImpl target, View source) {
    this.target = target;

    View view;
    // One findRequiredView call serves both the field and the click handler. castView only checks
    // and casts the view already found, so the tree is searched once per id.
    view = Utils.findRequiredView(source, R.id.bt_leave, "field 'mBtnLeave' and method 'onClick'");
    target.mBtnLeave = Utils.castView(view, R.id.bt_leave, "field 'mBtnLeave'", Button.class);
    view2131296436 = view;
    // Every listener forwards to the same target.onClick(View), so that method must tell the
    // buttons apart by the view it receives. DebouncingOnClickListener drops rapid repeat clicks
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutTopHidden = Utils.findRequiredViewAsType(source, R.id.layout_top_hidden, "field 'mLayoutTopHidden'", LinearLayout.class);
    target.mLayoutTopShow = Utils.findRequiredViewAsType(source, R.id.layout_top_show, "field 'mLayoutTopShow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cross, "field 'mImageCross' and method 'onClick'");
    target.mImageCross = Utils.castView(view, R.id.iv_cross, "field 'mImageCross'", ImageView.class);
    view2131297289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImageLivePic = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageLivePic'", GYImageView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", ZMMediaController.class);
    // This id comes from the library module's R class and not the app's, so the layout must
    // include that library's loading view.
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.bt_play, "field 'mBtnPlay'", ImageView.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reconnect, "field 'mLayoutReconnect' and method 'onClick'");
    target.mLayoutReconnect = Utils.castView(view, R.id.layout_reconnect, "field 'mLayoutReconnect'", LinearLayout.class);
    view2131297659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTrial = Utils.findRequiredViewAsType(source, R.id.tv_trial, "field 'mTvTrial'", TextView.class);
    target.mIvFFWD = Utils.findRequiredViewAsType(source, R.id.iv_ffwd, "field 'mIvFFWD'", ImageView.class);
    target.mTvFFWD = Utils.findRequiredViewAsType(source, R.id.tv_ffwd, "field 'mTvFFWD'", TextView.class);
    target.mLayoutFFWD = Utils.findRequiredViewAsType(source, R.id.layout_ffwd, "field 'mLayoutFFWD'", RelativeLayout.class);
    // PlayerAuthView is in this same package, which is why it needs no import. It is bound as a
    // plain field, with no click listener.
    target.mPlayerAuthView = Utils.findRequiredViewAsType(source, R.id.layout_auth, "field 'mPlayerAuthView'", PlayerAuthView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mLayoutNumber = Utils.findRequiredViewAsType(source, R.id.layout_number, "field 'mLayoutNumber'", LinearLayout.class);
    target.mLayoutComplete = Utils.findRequiredViewAsType(source, R.id.layout_player_complete, "field 'mLayoutComplete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_next, "field 'mLayoutNext' and method 'onClick'");
    target.mLayoutNext = Utils.castView(view, R.id.layout_next, "field 'mLayoutNext'", RelativeLayout.class);
    view2131297603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    target.mTvNextTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvNextTime'", TextView.class);
    target.mIvCoverNext = Utils.findRequiredViewAsType(source, R.id.iv_cover_next, "field 'mIvCoverNext'", GYImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'mIvPre' and method 'onClick'");
    target.mIvPre = Utils.castView(view, R.id.iv_pre, "field 'mIvPre'", ImageView.class);
    view2131297345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onClick'");
    target.mIvNext = Utils.castView(view, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    view2131297327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'mIvPause' and method 'onClick'");
    target.mIvPause = Utils.castView(view, R.id.iv_pause, "field 'mIvPause'", ImageView.class);
    view2131297335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The replay and two share views are bound for clicks only. The target has no field for them,
    // so unbind has nothing to null on the target for these, but it still detaches their
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_replay, "method 'onClick'");
    view2131297352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_wx, "method 'onClick'");
    view2131297360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_pyq, "method 'onClick'");
    view2131297359 = view;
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
    BasePlayerFragmentImpl target = this.target;
    // A second call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work below, so any later call hits the check above even
    // though the local copy is still being used.
    this.target = null;

    target.mBtnLeave = null;
    target.mLayoutTopHidden = null;
    target.mLayoutTopShow = null;
    target.mImageCross = null;
    target.mImageLivePic = null;
    target.mMediaController = null;
    target.mLayoutLoading = null;
    target.mBtnPlay = null;
    target.mLayoutReconnect = null;
    target.mTvTrial = null;
    target.mIvFFWD = null;
    target.mTvFFWD = null;
    target.mLayoutFFWD = null;
    target.mPlayerAuthView = null;
    target.mTvNumber = null;
    target.mLayoutNumber = null;
    target.mLayoutComplete = null;
    target.mLayoutNext = null;
    target.mTvSecond = null;
    target.mTvNextTime = null;
    target.mIvCoverNext = null;
    target.mTvTitle = null;
    target.mIvPre = null;
    target.mIvNext = null;
    target.mIvPause = null;

    // The anonymous listeners capture the final target parameter. Removing them breaks the
    // reference from these views back to the fragment, and nulling the field drops this object's
    // hold on the view.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131297289.setOnClickListener(null);
    view2131297289 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131297659.setOnClickListener(null);
    view2131297659 = null;
    view2131297603.setOnClickListener(null);
    view2131297603 = null;
    view2131297345.setOnClickListener(null);
    view2131297345 = null;
    view2131297327.setOnClickListener(null);
    view2131297327 = null;
    view2131297335.setOnClickListener(null);
    view2131297335 = null;
    view2131297352.setOnClickListener(null);
    view2131297352 = null;
    view2131297360.setOnClickListener(null);
    view2131297360 = null;
    view2131297359.setOnClickListener(null);
    view2131297359 = null;
  }
}
