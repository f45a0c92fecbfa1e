/*
 * Connects LiveListManagerFragment's annotated fields to views in the given layout and routes
 * clicks on seven views to its onViewClicked. The constructor looks up each view and casts it to
 * its field's type. For each clickable view it also attaches a debouncing listener and keeps the
 * view in a field. unbind reverses this by clearing the fragment's view fields and detaching those
 * listeners, and it may run only once.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.DropdownView;

public class LiveListManagerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it to detect a second call.
   */
  private LiveListManagerFragment target;

  /**
   * Holds the layout_manager view so unbind can detach its listener. The six fields below do the
   * same for tv_cancel, tv_all, tv_combine, tv_delete, left_button and right_button, in that
   * order.
   */
  private View view2131297582;

  private View view2131299338;

  private View view2131299293;

  private View view2131299376;

  private View view2131299433;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public LiveListManagerFragment_ViewBinding(final LiveListManagerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and the quoted text names the field or
    // method in that error; castView likewise fails on a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = Utils.castView(view, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mDropDown = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.filter, "field 'mDropDown'", DropdownView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_manager, "field 'mLiveManager' and method 'onViewClicked'");
    target.mLiveManager = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_manager, "field 'mLiveManager'", LinearLayout.class);
    view2131297582 = view;
    // The debouncing listener drops a click that follows another too quickly, then passes the
    // clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_cancel, "field 'mCancel'", TextView.class);
    view2131299338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_all, "field 'mSelectAll' and method 'onViewClicked'");
    target.mSelectAll = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_all, "field 'mSelectAll'", TextView.class);
    view2131299293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_combine, "field 'mCombine' and method 'onViewClicked'");
    target.mCombine = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_combine, "field 'mCombine'", TextView.class);
    view2131299376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_delete, "field 'mDelete'", TextView.class);
    view2131299433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLayoutEdit = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_edit, "field 'mLayoutEdit'", LinearLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    // left_button and right_button have no field in the fragment; they are kept here only so their
    // listeners can be detached.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onViewClicked'");
    view2131298820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListManagerFragment target = this.target;
    // target is cleared first, so any later call fails at this check instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mDropDown = null;
    target.mLiveManager = null;
    target.mCancel = null;
    target.mSelectAll = null;
    target.mCombine = null;
    target.mDelete = null;
    target.mLayoutEdit = null;
    target.mLayoutBottom = null;

    // Setting each listener to null stops the views from holding the fragment through the
    // anonymous listeners.
    view2131297582.setOnClickListener(null);
    view2131297582 = null;
    view2131299338.setOnClickListener(null);
    view2131299338 = null;
    view2131299293.setOnClickListener(null);
    view2131299293 = null;
    view2131299376.setOnClickListener(null);
    view2131299376 = null;
    view2131299433.setOnClickListener(null);
    view2131299433 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
