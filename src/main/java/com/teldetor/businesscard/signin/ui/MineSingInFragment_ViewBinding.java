/*
 * Binds MineSingInFragment's four @BindView fields to the matching views in the inflated layout
 * and clears them again on unbind. Each lookup throws if the id is missing or the view has another
 * type.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class MineSingInFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null marks the bindings as cleared.
   */
  private MineSingInFragment target;

  @UiThread
  public MineSingInFragment_ViewBinding(MineSingInFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step. The quoted field name only
    // appears in its error message.
    target.tvTotalDay = Utils.findRequiredViewAsType(source, R.id.tv_total_day, "field 'tvTotalDay'", TextView.class);
    target.tvConDay = Utils.findRequiredViewAsType(source, R.id.tv_con_day, "field 'tvConDay'", TextView.class);
    target.topLay = Utils.findRequiredViewAsType(source, R.id.top_lay, "field 'topLay'", LinearLayout.class);
    target.signContainer = Utils.findRequiredViewAsType(source, R.id.sign_container, "field 'signContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSingInFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbind.
    target.tvTotalDay = null;
    target.tvConDay = null;
    target.topLay = null;
    target.signContainer = null;
  }
}
