/*
 * Wires EyesActivity to its layout. The text_mark view is assigned to the activity's field, and
 * each of the four clickable views gets a DebouncingOnClickListener that forwards to onViewClicked
 * and drops taps that arrive in quick succession. The view fields hold those four views so unbind
 * can detach their listeners and release the activity.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class EyesActivity_ViewBinding implements Unbinder {
  private EyesActivity target;

  private View view2131297807;

  private View view2131297843;

  private View view2131297848;

  private View view2131297781;

  @UiThread
  public EyesActivity_ViewBinding(EyesActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, or the
    // lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EyesActivity_ViewBinding(final EyesActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing from the layout, and the description
    // string names the field or method in that error. A missing view therefore fails at bind time
    // rather than on first use.
    target.textMark = Utils.findRequiredViewAsType(source, R.id.text_mark, "field 'textMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_buy_eyes, "method 'onViewClicked'");
    view2131297807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_zme_create, "method 'onViewClicked'");
    view2131297843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_zme_watch, "method 'onViewClicked'");
    view2131297848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Works once only: target is nulled here, so a second call throws. Clearing the listeners stops
   * the views from keeping a reference to the activity after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    EyesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMark = null;

    view2131297807.setOnClickListener(null);
    view2131297807 = null;
    view2131297843.setOnClickListener(null);
    view2131297843 = null;
    view2131297848.setOnClickListener(null);
    view2131297848 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
