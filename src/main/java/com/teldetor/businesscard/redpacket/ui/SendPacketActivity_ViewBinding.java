/*
 * Binds SendPacketActivity's tab layout, view pager, and left and right buttons. Clicks on both
 * buttons go through debouncing listeners to target.onViewClicked, which tells them apart by id.
 * unbind detaches the listeners and nulls every bound field, after which the binding cannot be
 * used again.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.mobilecard.R;

public class SendPacketActivity_ViewBinding implements Unbinder {
  private SendPacketActivity target;

  /**
   * Left button, kept so unbind can detach its listener.
   */
  private View view2131297781;

  /**
   * Right button, kept for the same reason.
   */
  private View view2131298820;

  @UiThread
  public SendPacketActivity_ViewBinding(SendPacketActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendPacketActivity_ViewBinding(final SendPacketActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view or the view is not a CommonTabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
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
    SendPacketActivity target = this.target;
    // A second unbind fails here rather than on the button fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
