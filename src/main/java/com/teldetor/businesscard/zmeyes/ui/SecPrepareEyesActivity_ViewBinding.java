/*
 * Butter Knife view binding for SecPrepareEyesActivity. The constructor finds each required view
 * under a root view, stores it in the activity's fields and attaches click listeners, and unbind
 * reverses this. Every listener forwards to the one target.onViewClicked(View), so the activity
 * tells the sources apart by the view's id. The nine clickable views are also kept in this
 * object's own fields so their listeners can be removed later. Build the binding only after the
 * activity's content view is set, and call unbind only once.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import pl.droidsonroids.gif.GifImageView;

public class SecPrepareEyesActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null also marks the binding
   * as already cleared.
   */
  private SecPrepareEyesActivity target;

  /**
   * Each of these View fields holds a view that got a listener here, so unbind can still detach it
   * after the activity's field is cleared. left_button and right_button have no activity field, so
   * these are their only references.
   */
  private View textWifiSetView;

  private View tvNextView;

  private View tvSolveProblemView;

  private View tvRefreshAgainView;

  private View tvStartLiveView;

  private View tvWlanView;

  private View tvRefreshView;

  private View leftButtonView;

  private View rightButtonView;

  @UiThread
  public SecPrepareEyesActivity_ViewBinding(SecPrepareEyesActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window rather than one subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecPrepareEyesActivity_ViewBinding(final SecPrepareEyesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent.
    // castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.text_wifi_set, "field 'textWifiSet' and method 'onViewClicked'");
    target.textWifiSet = Utils.castView(view, R.id.text_wifi_set, "field 'textWifiSet'", TextView.class);
    textWifiSetView = view;
    // The debouncing listener ignores further clicks on any debounced view until a re-enable step
    // posted to the main thread runs, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a handler use the combined lookup-and-cast helper and are not kept here,
    // because unbind only has to null the activity's field.
    target.textWifiName = Utils.findRequiredViewAsType(source, R.id.text_wifi_name, "field 'textWifiName'", TextView.class);
    target.linearWifiSet = Utils.findRequiredViewAsType(source, R.id.linear_wifi_set, "field 'linearWifiSet'", LinearLayout.class);
    target.mLayoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'mLayoutNothing'", LinearLayout.class);
    target.mLayoutLinkSuccess = Utils.findRequiredViewAsType(source, R.id.layout_link_success, "field 'mLayoutLinkSuccess'", RelativeLayout.class);
    target.mLayoutEyesList = Utils.findRequiredViewAsType(source, R.id.layout_eyes_list, "field 'mLayoutEyesList'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from the com.teldetor.base resources, not from the app module's R.
    target.mActionBar = Utils.findRequiredViewAsType(source, com.teldetor.base.R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    view = Utils.findRequiredView(source, R.id.tv_solve_problem, "field 'mTvSolveProblem' and method 'onViewClicked'");
    // The field's type is BorderView, so the layout must use that widget for this id or the cast
    // throws. The same applies to tv_start_live below.
    target.mTvSolveProblem = Utils.castView(view, R.id.tv_solve_problem, "field 'mTvSolveProblem'", BorderView.class);
    tvSolveProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh_again, "field 'mTvRefreshAgain' and method 'onViewClicked'");
    target.mTvRefreshAgain = Utils.castView(view, R.id.tv_refresh_again, "field 'mTvRefreshAgain'", TextView.class);
    tvRefreshAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_live, "field 'mTvStartLive' and method 'onViewClicked'");
    target.mTvStartLive = Utils.castView(view, R.id.tv_start_live, "field 'mTvStartLive'", BorderView.class);
    tvStartLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wlan, "field 'mTvWlan' and method 'onViewClicked'");
    target.mTvWlan = Utils.castView(view, R.id.tv_wlan, "field 'mTvWlan'", TextView.class);
    tvWlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A layout missing any of these required ids makes the whole constructor throw, leaving the
    // remaining fields unbound.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.message_item_sticker_image, "field 'gifImageView'", GifImageView.class);
    // This id comes from the com.teldetor.library.zm resources.
    target.layoutLoading = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_loading, "field 'layoutLoading'", RelativeLayout.class);
    // Bound for clicks only, with nothing stored on the activity. right_button below works the
    // same way.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
    rightButtonView = view;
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
    // Reads and clears target first, so a second unbind hits the null check and throws instead of
    // running on cleared state.
    SecPrepareEyesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references lets the views be released together with the layout.
    target.textWifiSet = null;
    target.textWifiName = null;
    target.linearWifiSet = null;
    target.mLayoutNothing = null;
    target.mLayoutLinkSuccess = null;
    target.mLayoutEyesList = null;
    target.mRecyclerView = null;
    target.mTvNext = null;
    target.mActionBar = null;
    target.mTvSolveProblem = null;
    target.mTvRefreshAgain = null;
    target.mTvStartLive = null;
    target.mTvWlan = null;
    target.tvRefresh = null;
    target.gifImageView = null;
    target.layoutLoading = null;

    // Listeners are removed through the kept views because each anonymous listener captures the
    // activity. The kept references are then dropped.
    textWifiSetView.setOnClickListener(null);
    textWifiSetView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSolveProblemView.setOnClickListener(null);
    tvSolveProblemView = null;
    tvRefreshAgainView.setOnClickListener(null);
    tvRefreshAgainView = null;
    tvStartLiveView.setOnClickListener(null);
    tvStartLiveView = null;
    tvWlanView.setOnClickListener(null);
    tvWlanView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
