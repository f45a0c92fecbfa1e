/*
 * Connects GroupAppsModuleActivity's title field and navigation click handler to views in its
 * layout, and undoes this in unbind. The one-argument constructor searches the window's decor
 * view, and the two-argument constructor searches any root it is given. unbind may run only once,
 * because it clears target and a second call throws.
 */
package com.teldetor.businesscard.group.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.zm.widget.CommonActionBar;
import com.zhihu.matisse.R;

public class GroupAppsModuleActivity_ViewBinding implements Unbinder {
  private GroupAppsModuleActivity target;

  /**
   * Holds the navigation view so that unbind can remove its click listener.
   */
  private View view2131296296;

  @UiThread
  public GroupAppsModuleActivity_ViewBinding(GroupAppsModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAppsModuleActivity_ViewBinding(final GroupAppsModuleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a CommonActionBar; the
    // description string is used in that message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", CommonActionBar.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.action_bar_navigation, "method 'onViewClicked'");
    view2131296296 = view;
    // A debouncing listener forwards each accepted click, with the clicked view, to the activity's
    // onViewClicked.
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
    GroupAppsModuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    view2131296296.setOnClickListener(null);
    view2131296296 = null;
  }
}
