/*
 * Connects a SendCouponWayActivity to its views. It puts the recycler view into the activity's
 * field and sends clicks on the left and right buttons to the activity's onViewClicked through
 * debouncing listeners. Views are looked up in the window's decor view unless another root is
 * passed. unbind undoes all of this once: it nulls the field and detaches both listeners, and a
 * second call throws.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class SendCouponWayActivity_ViewBinding implements Unbinder {
  private SendCouponWayActivity target;

  /**
   * Held only so that unbind can remove the left button's click listener.
   */
  private View view2131297781;

  private View view2131298820;

  @UiThread
  public SendCouponWayActivity_ViewBinding(SendCouponWayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendCouponWayActivity_ViewBinding(final SendCouponWayActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // Throws if the id is absent under source; the description string names the missing binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
    view2131298820 = view;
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
    SendCouponWayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the teardown makes a repeated unbind fail at the null check rather
    // than act on views that are already cleared.
    this.target = null;

    target.mRecyclerview = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
