/*
 * Connects DistribRuleSettingActivity to its views. The constructor finds the recycler list and
 * both buttons in the source view and fails if any of them is missing. It sends clicks on both
 * buttons through debouncing listeners to onViewClicked. unbind clears the activity's field and
 * detaches both listeners, so the views no longer hold the activity.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;

public class DistribRuleSettingActivity_ViewBinding implements Unbinder {
  private DistribRuleSettingActivity target;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public DistribRuleSettingActivity_ViewBinding(DistribRuleSettingActivity target) {
    // Uses the window's decor view as the source, so it only finds the views after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistribRuleSettingActivity_ViewBinding(final DistribRuleSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if no view has this id or if the view is not a RecyclerListView; the message names
    // the field.
    target.mRecyclerListview = Utils.findRequiredViewAsType(source, R.id.recycler_listview, "field 'mRecyclerListview'", RecyclerListView.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // DebouncingOnClickListener passes the click to doClick, which hands the tapped view to
    // onViewClicked so that it can switch on the id.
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
    DistribRuleSettingActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerListview = null;

    // Removing the listeners drops the anonymous classes that hold the activity as target.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
