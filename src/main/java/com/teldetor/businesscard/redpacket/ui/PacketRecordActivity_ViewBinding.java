/*
 * Binds PacketRecordActivity's tabbed action bar, view pager and left button, and sends
 * left-button clicks through a debouncing listener to target.onClick. unbind clears them all. The
 * one-argument constructor searches the activity window's decor view, so the content view must be
 * set first.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.mobilecard.R;

public class PacketRecordActivity_ViewBinding implements Unbinder {
  private PacketRecordActivity target;

  /**
   * Kept so unbind can remove the click listener from the left button.
   */
  private View view2131297781;

  @UiThread
  public PacketRecordActivity_ViewBinding(PacketRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PacketRecordActivity_ViewBinding(final PacketRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view found has another type.
    target.mActionBarManage = Utils.findRequiredViewAsType(source, R.id.action_bar_manage, "field 'mActionBarManage'", TabsActionBar.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    view2131297781 = view;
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
    PacketRecordActivity target = this.target;
    // Guards against a second unbind, when the fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarManage = null;
    target.mVpContent = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
