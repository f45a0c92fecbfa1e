/*
 * Butter Knife binding for SignInActivity. It fills the tab action bar and pager fields from the
 * given root and sends clicks on the left and right buttons to onClick. Both button views are kept
 * so that unbind can remove their listeners and clear every reference.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.TabsActionBar;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // When no root is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // action_bar is resolved through com.teldetor.base.R and the rest through com.teldetor.mobilecard.R.
    // A missing id throws at bind time.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TabsActionBar.class);
    target.pager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.pager, "field 'pager'", ViewPager.class);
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
    // Debounced like the left button, so a repeated tap that arrives before the first is handled
    // is dropped rather than opening the manage screen twice.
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
    SignInActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.pager = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
