/*
 * Connects GroupRelay's views to its fields and routes left-button clicks to its onClick, then
 * undoes both on unbind. The one-argument constructor searches the activity's whole decor view.
 * Each binding can be unbound only once; a second call throws.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.mobilecard.R;

public class GroupRelay_ViewBinding implements Unbinder {
  private GroupRelay target;

  private View view2131297781;

  @UiThread
  public GroupRelay_ViewBinding(GroupRelay target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupRelay_ViewBinding(final GroupRelay target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar_relay, "field 'mActionBar'", TabsActionBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    view2131297781 = view;
    // The debouncing listener ignores rapid repeat clicks before it forwards to onClick.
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
    GroupRelay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.mActionBar = null;
    target.mViewPager = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
