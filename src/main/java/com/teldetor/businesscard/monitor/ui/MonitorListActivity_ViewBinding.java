/*
 * Binds MonitorListActivity's action bar and recycler fields, and routes left_button and
 * right_button clicks through debouncing listeners to target.onClick. unbind clears both fields
 * and both listeners. The action bar id comes from com.teldetor.base.R and the recycler id from
 * the zm library R, matching the @BindView declarations in the activity.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class MonitorListActivity_ViewBinding implements Unbinder {
  private MonitorListActivity target;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public MonitorListActivity_ViewBinding(MonitorListActivity target) {
    // Looking views up under the decor view means the content view set in onCreate must already
    // contain these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorListActivity_ViewBinding(final MonitorListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or is not a CommonActionBar, rather
    // than leaving the field null.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
    target.layoutRecycler = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_recycler, "field 'layoutRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onClick'");
    view2131297781 = view;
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
    // A second unbind finds this.target already null and throws IllegalStateException.
    MonitorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.layoutRecycler = null;

    // Removing the listeners drops the views' references to the activity that are held through the
    // anonymous listeners.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
