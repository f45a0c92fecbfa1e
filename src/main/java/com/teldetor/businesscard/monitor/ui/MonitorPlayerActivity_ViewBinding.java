/*
 * Connects MonitorPlayerActivity's view fields and its onViewClicked handler to views found under
 * a source view, and undoes this in unbind. The constructor looks up each id with
 * findRequiredView, so a missing view fails at once with a message naming the field or method. The
 * four clickable views get a debouncing listener that calls onViewClicked. Those views are also
 * kept in fields of their own so unbind can detach the listeners. unbind may run only once; a
 * second call throws.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.monitor.ui.widget.MonitorPlayer;
import com.teldetor.businesscard.monitor.ui.widget.PlayBackScaleBar;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.tablayout.CommonTabLayout;

public class MonitorPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MonitorPlayerActivity target;

  /**
   * These view fields are held only so unbind can remove their click listeners.
   */
  private View imgWindowView;

  private View imgPlayView;

  private View imgFullscreenView;

  private View leftButtonView;

  @UiThread
  public MonitorPlayerActivity_ViewBinding(MonitorPlayerActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorPlayerActivity_ViewBinding(final MonitorPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
    // The same view serves as the imgWindow field and as a click source.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_window, "field 'imgWindow' and method 'onViewClicked'");
    target.imgWindow = view;
    imgWindowView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onViewClicked is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPlayer = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_player, "field 'layoutPlayer'", MonitorPlayer.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_loading, "field 'layoutLoading'", LoadingView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_play, "field 'mImgPlay' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView and fails with the field name if
    // not.
    target.mImgPlay = Utils.castView(view, com.teldetor.mobilecard.R.id.img_play, "field 'mImgPlay'", ImageView.class);
    imgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlayBackScalebar = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.play_back_scalebar, "field 'mPlayBackScalebar'", PlayBackScaleBar.class);
    target.mViewMore = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.view_more, "field 'mViewMore'");
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_fullscreen, "field 'mImgFullscreen' and method 'onViewClicked'");
    target.mImgFullscreen = Utils.castView(view, com.teldetor.mobilecard.R.id.img_fullscreen, "field 'mImgFullscreen'", ImageView.class);
    imgFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPlayerMsg = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_player_msg, "field 'mTvPlayerMsg'", TextView.class);
    // left_button has no field in the activity; it is bound only for its click, which finishes the
    // activity.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorPlayerActivity target = this.target;
    // The target is read into a local and cleared first, so a second unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbinding.
    target.actionBar = null;
    target.imgWindow = null;
    target.layoutPlayer = null;
    target.layoutLoading = null;
    target.mTabLayout = null;
    target.mViewpager = null;
    target.mImgPlay = null;
    target.mPlayBackScalebar = null;
    target.mViewMore = null;
    target.mImgFullscreen = null;
    target.mTvPlayerMsg = null;

    // Listeners are removed before the views are dropped, so the views no longer reference the
    // activity through them.
    imgWindowView.setOnClickListener(null);
    imgWindowView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    imgFullscreenView.setOnClickListener(null);
    imgFullscreenView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
