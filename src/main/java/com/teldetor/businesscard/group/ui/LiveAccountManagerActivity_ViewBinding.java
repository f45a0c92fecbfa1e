/*
 * Binds LiveAccountManagerActivity's message banner, RecyclerView and action bar into its fields,
 * and sends clicks on the banner and on left_button to onViewClicked through debouncing listeners.
 * unbind nulls the three fields, detaches both listeners and can run only once, since it clears
 * target first and throws if it is already null.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class LiveAccountManagerActivity_ViewBinding implements Unbinder {
  private LiveAccountManagerActivity target;

  /**
   * Held only so unbind can detach the banner's click listener.
   */
  private View tvMessageBannerView;

  private View leftButtonView;

  @UiThread
  public LiveAccountManagerActivity_ViewBinding(LiveAccountManagerActivity target) {
    // Uses the window's decor view as root, so the content view must already be set or the lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveAccountManagerActivity_ViewBinding(final LiveAccountManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // Found first, then cast, so the raw view can be stored for unbind; the cast throws if the
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_message_banner, "field 'mTvMessageBanner' and method 'onViewClicked'");
    target.mTvMessageBanner = Utils.castView(view, R.id.tv_message_banner, "field 'mTvMessageBanner'", TextView.class);
    tvMessageBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only; no click listener is set on the list.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // action_bar comes from com.teldetor.base.R, unlike the other ids in this class.
    target.mActionBar = Utils.findRequiredViewAsType(source, com.teldetor.base.R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    // No field is filled for left_button; only its click is forwarded.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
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
    LiveAccountManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessageBanner = null;
    target.mRecyclerview = null;
    target.mActionBar = null;

    // Detaching the listeners releases the anonymous objects that capture the activity.
    tvMessageBannerView.setOnClickListener(null);
    tvMessageBannerView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
