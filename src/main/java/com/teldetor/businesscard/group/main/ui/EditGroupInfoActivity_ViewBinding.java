/*
 * Connects EditGroupInfoActivity to its layout. It looks up the logo image and the name and intro
 * text views into the activity's fields. It also attaches a debouncing click listener to four
 * views, each of which forwards to onViewClicked. unbind reverses all of this and may run only
 * once per binding.
 */
package com.teldetor.businesscard.group.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class EditGroupInfoActivity_ViewBinding implements Unbinder {
  private EditGroupInfoActivity target;

  /**
   * Each of these fields keeps one clicked view so that unbind can remove its listener.
   */
  private View view2131299445;

  private View view2131299482;

  private View view2131299479;

  private View view2131297781;

  @UiThread
  public EditGroupInfoActivity_ViewBinding(EditGroupInfoActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupInfoActivity_ViewBinding(final EditGroupInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mImageGroupLogo = Utils.findRequiredViewAsType(source, R.id.image_group_logo, "field 'mImageGroupLogo'", GYImageView.class);
    // The name view is both a bound field and a click target, so it is looked up once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName' and method 'onViewClicked'");
    target.mTvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    view2131299482 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_info, "field 'mTvGroupInfo' and method 'onViewClicked'");
    target.mTvGroupInfo = Utils.castView(view, R.id.tv_group_info, "field 'mTvGroupInfo'", TextView.class);
    view2131299479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logo-edit and back buttons are click targets only; no activity field is assigned for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_edit_logo, "method 'onViewClicked'");
    view2131299445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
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
    EditGroupInfoActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the views and the activity.
    target.mImageGroupLogo = null;
    target.mTvGroupName = null;
    target.mTvGroupInfo = null;

    view2131299482.setOnClickListener(null);
    view2131299482 = null;
    view2131299479.setOnClickListener(null);
    view2131299479 = null;
    view2131299445.setOnClickListener(null);
    view2131299445 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
