/*
 * Wires the views of a ZMEyesManageActivity layout into that activity's fields and sends clicks on
 * seven of them to its single onViewClicked method, which gets the clicked view and so can tell
 * them apart. The constructor looks up each required view by id. It stores five of the clickable
 * views in activity fields, and it keeps its own reference to all seven clickable views. unbind
 * reverses this: it clears the activity fields and detaches every listener, and it may be called
 * once per binding.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class ZMEyesManageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ZMEyesManageActivity target;

  /**
   * Clickable views are kept here as well as in the activity because two of them, left_button and
   * linear_zme_reset, have no activity field, and unbind must still reach each one to drop its
   * listener.
   */
  private View borderStartView;
  private View borderUnbindView;
  private View linearSetWifiView;
  private View linearZmeStateView;
  private View linearNameView;
  private View leftButtonView;
  private View linearZmeResetView;

  @UiThread
  public ZMEyesManageActivity_ViewBinding(ZMEyesManageActivity target) {
    // Binds against the window's decor view, so ids are searched in the whole window content; call
    // only after the content view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyesManageActivity_ViewBinding(final ZMEyesManageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws IllegalStateException naming the quoted
    // field, so a layout change shows up here at bind time rather than as a later null field.
    target.imageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", ImageView.class);
    target.linearIpInfo = Utils.findRequiredViewAsType(source, R.id.linear_wifi_info, "field 'linearIpInfo'", LinearLayout.class);
    target.textWfiName = Utils.findRequiredViewAsType(source, R.id.text_wifi_name, "field 'textWfiName'", TextView.class);
    // For clickable views, lookup and cast are split because the untyped view is needed both for
    // the listener and for the typed field below.
    view = Utils.findRequiredView(source, R.id.border_zme_start, "field 'borderStart' and method 'onViewClicked'");
    target.borderStart = Utils.castView(view, R.id.border_zme_start, "field 'borderStart'", Button.class);
    borderStartView = view;
    // The library's debouncing listener drops a click that arrives while an earlier click is still
    // being dispatched, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.border_zme_unbind, "field 'borderUnbind' and method 'onViewClicked'");
    target.borderUnbind = Utils.castView(view, R.id.border_zme_unbind, "field 'borderUnbind'", Button.class);
    borderUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textLiveName = Utils.findRequiredViewAsType(source, R.id.text_live_name, "field 'textLiveName'", TextView.class);
    target.imageWifi = Utils.findRequiredViewAsType(source, R.id.image_wifi, "field 'imageWifi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linear_item_setwifi, "field 'linearSetWifi' and method 'onViewClicked'");
    target.linearSetWifi = Utils.castView(view, R.id.linear_item_setwifi, "field 'linearSetWifi'", LinearItemLayout.class);
    linearSetWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearSet = Utils.findRequiredViewAsType(source, R.id.linear_set, "field 'linearSet'", LinearLayout.class);
    target.linearMac = Utils.findRequiredViewAsType(source, R.id.linear_zme_mac, "field 'linearMac'", LinearItemLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_zme_state, "field 'linearZmeState' and method 'onViewClicked'");
    target.linearZmeState = Utils.castView(view, R.id.linear_zme_state, "field 'linearZmeState'", LinearLayout.class);
    linearZmeStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_zme_name, "field 'linearName' and method 'onViewClicked'");
    target.linearName = Utils.castView(view, R.id.linear_zme_name, "field 'linearName'", LinearItemLayout.class);
    linearNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is attached here; the activity has no field for this view, so leftButtonView
    // is the binding's sole reference to it.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_zme_reset, "method 'onViewClicked'");
    linearZmeResetView = view;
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
    // Copied to a local so that the activity fields can still be cleared after this.target is
    // nulled.
    ZMEyesManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageHead = null;
    target.linearIpInfo = null;
    target.textWfiName = null;
    target.borderStart = null;
    target.borderUnbind = null;
    target.textLiveName = null;
    target.imageWifi = null;
    target.linearSetWifi = null;
    target.linearSet = null;
    target.linearMac = null;
    target.linearZmeState = null;
    target.linearName = null;

    // Each anonymous listener captures target, so detaching it removes the view's path back to the
    // activity.
    borderStartView.setOnClickListener(null);
    borderStartView = null;
    borderUnbindView.setOnClickListener(null);
    borderUnbindView = null;
    linearSetWifiView.setOnClickListener(null);
    linearSetWifiView = null;
    linearZmeStateView.setOnClickListener(null);
    linearZmeStateView = null;
    linearNameView.setOnClickListener(null);
    linearNameView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    linearZmeResetView.setOnClickListener(null);
    linearZmeResetView = null;
  }
}
