/*
 * Connects UnionRelieveActivity to its views. It finds the list layout and stores it in the
 * activity's field, and it sends taps on the left button to the activity's onClick; unbind undoes
 * both. The one-argument constructor binds against the window's decor view, so the content view
 * must already be set when it runs.
 */
package com.teldetor.businesscard.live.union.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

public class UnionRelieveActivity_ViewBinding implements Unbinder {
  private UnionRelieveActivity target;

  private View leftButtonView;

  @UiThread
  public UnionRelieveActivity_ViewBinding(UnionRelieveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnionRelieveActivity_ViewBinding(final UnionRelieveActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, so the field is never left null.
    target.mLayoutRelieve = Utils.findRequiredViewAsType(source, R.id.layout_union_relieve, "field 'mLayoutRelieve'", LinearDividerLayout.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    leftButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps does not call finish
    // more than once.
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
    UnionRelieveActivity target = this.target;
    // Clearing target first makes a second unbind fail here, before it can touch fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRelieve = null;

    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
