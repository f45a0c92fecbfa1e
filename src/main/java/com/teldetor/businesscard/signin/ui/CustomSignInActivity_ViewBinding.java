/*
 * Connects CustomSignInActivity to its layout: the constructor looks up four views into the
 * activity's fields and gives the left and right buttons click listeners that both call
 * onViewClicked, and unbind clears all of them again. The one-argument constructor searches from
 * the window's decor view.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.zhihu.matisse.R;

public class CustomSignInActivity_ViewBinding implements Unbinder {
  private CustomSignInActivity target;

  /**
   * Kept so unbind can remove the listeners set on these views.
   */
  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public CustomSignInActivity_ViewBinding(CustomSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomSignInActivity_ViewBinding(final CustomSignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the view is missing or of
    // another type, so a layout mismatch shows up at binding time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    target.edit = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.edit, "field 'edit'", LimitClearEditTextArea.class);
    target.rcPic = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.rc_pic, "field 'rcPic'", RecyclerView.class);
    target.tvToDoSign = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_to_do_sign, "field 'tvToDoSign'", TextView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on send calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onViewClicked'");
    rightButtonView = view;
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
    CustomSignInActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.edit = null;
    target.rcPic = null;
    target.tvToDoSign = null;

    // Clearing the listeners stops the views from holding the activity through these anonymous
    // classes.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
