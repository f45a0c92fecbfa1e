/*
 * Binds RewardSetingActivity's views by id: it fills mRecyclerview and attaches debounced click
 * listeners to the back and save buttons that forward to target.onClick. The button views are kept
 * in fields so unbind can detach their listeners, clear the references and null the activity's
 * field. A second unbind throws IllegalStateException.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class RewardSetingActivity_ViewBinding implements Unbinder {
  private RewardSetingActivity target;

  private View view2131297781;

  private View view2131299677;

  @UiThread
  public RewardSetingActivity_ViewBinding(RewardSetingActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardSetingActivity_ViewBinding(final RewardSetingActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view2131299677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardSetingActivity target = this.target;
    // target is nulled on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131299677.setOnClickListener(null);
    view2131299677 = null;
  }
}
