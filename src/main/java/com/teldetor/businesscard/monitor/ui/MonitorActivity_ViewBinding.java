/*
 * Binds MonitorActivity's recycler, refresh layout and loading view fields from the layout, and
 * routes left_button and right_button clicks through debouncing listeners to target.onClick.
 * unbind reverses all of these. The one-argument constructor looks views up under the activity's
 * window decor view, so the content view must already be set when binding runs.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.zm.R;

public class MonitorActivity_ViewBinding implements Unbinder {
  private MonitorActivity target;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public MonitorActivity_ViewBinding(MonitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorActivity_ViewBinding(final MonitorActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing, and the typed ones also throw if the
    // view has a different class, so renaming or retyping these views in the layout breaks
    // binding.
    target.layoutRecycler = Utils.findRequiredViewAsType(source, R.id.layout_recycler, "field 'layoutRecycler'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", RefreshLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onClick'");
    view2131297781 = view;
    // The debouncing listener drops clicks that follow too quickly after one already handled, so a
    // double tap does not call finish or addDevice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onClick'");
    view2131298820 = view;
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
    // The target is copied to a local first so this.target can be cleared before its fields are
    // nulled; a second unbind finds null and throws.
    MonitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRecycler = null;
    target.layoutRefresh = null;
    target.layoutLoading = null;

    // Clearing the listeners removes the anonymous listeners, which hold the activity, from the
    // views.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
