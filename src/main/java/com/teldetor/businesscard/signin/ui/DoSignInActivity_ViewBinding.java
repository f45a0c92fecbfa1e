/*
 * Binds DoSignInActivity's view fields from a root view using ButterKnife. Clicks from four views
 * (change text, add, back and submit) are routed into target.onViewClicked through ButterKnife's
 * debouncing listeners. The single-argument constructor uses the window's decor view as the root.
 * unbind reverses everything: it nulls the fields, detaches the listeners and may run only once.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.zhihu.matisse.R;

public class DoSignInActivity_ViewBinding implements Unbinder {
  private DoSignInActivity target;

  /**
   * These fields keep the clickable views so that unbind can detach their listeners.
   */
  private View view2131299350;

  private View view2131297781;

  private View view2131298820;

  private View view2131297410;

  @UiThread
  public DoSignInActivity_ViewBinding(DoSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoSignInActivity_ViewBinding(final DoSignInActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the view is missing or has the wrong type; the quoted string names the
    // field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    target.pager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.pager, "field 'pager'", ViewPager.class);
    target.tvSigninTitle = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_signin_title, "field 'tvSigninTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.et_content, "field 'etContent'", EditText.class);
    // tv_change is both a field and a click target, so it is looked up once, cast into the field
    // and then given a listener.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_change, "field 'tvChange'", TextView.class);
    view2131299350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layContent = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_content, "field 'layContent'", LinearLayout.class);
    target.rcPic = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.rc_pic, "field 'rcPic'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.lay_add, "field 'addLay' and method 'onViewClicked'");
    target.addLay = Utils.castView(view, com.teldetor.mobilecard.R.id.lay_add, "field 'addLay'", FrameLayout.class);
    view2131297410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back and submit buttons are bound only for clicks and are not stored in any activity
    // field.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onViewClicked'");
    view2131298820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoSignInActivity target = this.target;
    // A second call throws, because target has already been set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pager = null;
    target.tvSigninTitle = null;
    target.etContent = null;
    target.tvChange = null;
    target.layContent = null;
    target.rcPic = null;
    target.addLay = null;

    // Removing the listeners drops their references to the activity, whose onViewClicked they
    // call.
    view2131299350.setOnClickListener(null);
    view2131299350 = null;
    view2131297410.setOnClickListener(null);
    view2131297410 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
