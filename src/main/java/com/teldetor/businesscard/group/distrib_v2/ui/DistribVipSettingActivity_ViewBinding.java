/*
 * Connects the activity's four annotated fields to views found under a root view, and sends clicks
 * on four buttons to onViewClicked. Each button is kept in its own field so unbind can detach its
 * listener later. All lookups happen once, in the constructor, and unbind can run only once.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;

public class DistribVipSettingActivity_ViewBinding implements Unbinder {
  private DistribVipSettingActivity target;

  private View view2131297781;

  private View view2131298820;

  private View view2131299275;

  private View view2131299279;

  @UiThread
  public DistribVipSettingActivity_ViewBinding(DistribVipSettingActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run when this
    // binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistribVipSettingActivity_ViewBinding(final DistribVipSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has another type; the quoted text names
    // the field in that error.
    target.mLinearitemLayout = Utils.findRequiredViewAsType(source, R.id.linearitem_layout, "field 'mLinearitemLayout'", LinearItemLayout.class);
    target.mRecyclerListview = Utils.findRequiredViewAsType(source, R.id.recycler_listview, "field 'mRecyclerListview'", RecyclerListView.class);
    target.mLayoutNoVipType = Utils.findRequiredViewAsType(source, R.id.layout_no_vip_type, "field 'mLayoutNoVipType'", RelativeLayout.class);
    target.mLayoutNoPermission = Utils.findRequiredViewAsType(source, R.id.layout_no_permission, "field 'mLayoutNoPermission'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has just passed on;
    // all four buttons call the same onViewClicked, which chooses its action by view id.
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
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    view2131299275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_permission, "method 'onViewClicked'");
    view2131299279 = view;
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
    DistribVipSettingActivity target = this.target;
    // target is cleared right after this check, so a second call fails here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearitemLayout = null;
    target.mRecyclerListview = null;
    target.mLayoutNoVipType = null;
    target.mLayoutNoPermission = null;

    // Removing the listeners stops the buttons from holding on to the activity once the binding is
    // released.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
    view2131299275.setOnClickListener(null);
    view2131299275 = null;
    view2131299279.setOnClickListener(null);
    view2131299279 = null;
  }
}
