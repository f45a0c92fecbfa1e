/*
 * Binds ZMEyesConfirmActivity's five @BindView fields and routes clicks on border_zme_restar and
 * left_button to its onViewClicked, matching the activity's @OnClick ids. The two clickable views
 * are also held here, so unbind can detach their listeners after clearing the activity's fields.
 * Build it after the content view is set. unbind works once and then throws.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.mobilecard.R;

public class ZMEyesConfirmActivity_ViewBinding implements Unbinder {
  private ZMEyesConfirmActivity target;

  private View borderZmeRestarView;

  /**
   * left_button has no activity field, so this is the only reference through which its listener
   * can be removed.
   */
  private View leftButtonView;

  @UiThread
  public ZMEyesConfirmActivity_ViewBinding(ZMEyesConfirmActivity target) {
    // Uses the decor view as the lookup root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyesConfirmActivity_ViewBinding(final ZMEyesConfirmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.border_zme_restar, "field 'borderZmeRestar' and method 'onViewClicked'");
    target.borderZmeRestar = Utils.castView(view, R.id.border_zme_restar, "field 'borderZmeRestar'", BorderView.class);
    borderZmeRestarView = view;
    // Debounced: further clicks on any debounced view are ignored until a re-enable step posted to
    // the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textWifi = Utils.findRequiredViewAsType(source, R.id.text_wifi, "field 'textWifi'", TextView.class);
    target.textRestart = Utils.findRequiredViewAsType(source, R.id.text_restart, "field 'textRestart'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textNotice = Utils.findRequiredViewAsType(source, R.id.text_notice, "field 'textNotice'", TextView.class);
    // Click-only binding, but still required: a layout without left_button makes this lookup throw
    // IllegalStateException.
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
    ZMEyesConfirmActivity target = this.target;
    // Guards against a second unbind, since target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borderZmeRestar = null;
    target.textWifi = null;
    target.textRestart = null;
    target.textTitle = null;
    target.textNotice = null;

    // Detaching matters because each anonymous listener captures the activity.
    borderZmeRestarView.setOnClickListener(null);
    borderZmeRestarView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
