/*
 * Binds GroupManagerActivity's action bar and back button, and sends back-button clicks through a
 * debounced listener to onViewClicked. Both ids must exist in the source tree or the lookup
 * throws. unbind clears both fields and the listener, and throws if it is called twice.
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

public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  private View viewBtnBack;

  @UiThread
  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonActionBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mCommonActionBar'", CommonActionBar.class);
    // The back view is stored both as mBtnBack and as viewBtnBack, so unbind can still detach its
    // listener after the activity field is cleared.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.action_bar_navigation, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = view;
    viewBtnBack = view;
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
    GroupManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonActionBar = null;
    target.mBtnBack = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
