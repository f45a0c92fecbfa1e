/*
 * Connects a PacketDetailActivity to its views. The constructor looks up the action bar and the
 * left and right buttons, and sends both buttons' clicks through debouncing listeners to
 * target.onViewClicked. unbind reverses all of this. The two-argument constructor accepts any root
 * view, while the one-argument form searches the activity window's decor view, so the content view
 * must already be set.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class PacketDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a later unbind call knows the binding is already cleared.
   */
  private PacketDetailActivity target;

  /**
   * Left button, kept so unbind can detach its click listener.
   */
  private View view2131297781;

  /**
   * Right button, kept for the same reason.
   */
  private View view2131298820;

  @UiThread
  public PacketDetailActivity_ViewBinding(PacketDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PacketDetailActivity_ViewBinding(final PacketDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such view or it is not a CommonActionBar, so the layout must
    // contain one.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onViewClicked'");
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
    PacketDetailActivity target = this.target;
    // A second unbind fails here instead of reaching the button fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
