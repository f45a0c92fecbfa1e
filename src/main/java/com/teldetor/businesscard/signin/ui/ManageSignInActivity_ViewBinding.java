/*
 * Binds ManageSignInActivity's title and container fields with ButterKnife and routes back-button
 * clicks to the activity's no-argument onViewClicked. unbind clears both fields and the listener,
 * and it may run only once.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.zhihu.matisse.R;

public class ManageSignInActivity_ViewBinding implements Unbinder {
  private ManageSignInActivity target;

  private View view2131297781;

  @UiThread
  public ManageSignInActivity_ViewBinding(ManageSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageSignInActivity_ViewBinding(final ManageSignInActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    target.container = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.signin_container, "field 'container'", FrameLayout.class);
    // The back button is bound only for clicks, through a debouncing listener, and is not stored
    // in any activity field.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageSignInActivity target = this.target;
    // A second call throws, because target has already been cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.container = null;

    // Detaching the listener drops its reference to the activity.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
