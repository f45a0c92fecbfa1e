/*
 * Attaches GroupAccountCreateActivity's annotated fields and click handler to real views with
 * ButterKnife. The constructor looks up each id under the source view, assigns the matching field,
 * and routes clicks on the create button, agreement text and left button into onViewClicked. It
 * keeps each clickable view in a field so that unbind can detach its listener, clear the
 * activity's fields and drop its reference to the activity.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class GroupAccountCreateActivity_ViewBinding implements Unbinder {
  private GroupAccountCreateActivity target;

  private View view2131297781;

  private View view2131296473;

  private View view2131299291;

  @UiThread
  public GroupAccountCreateActivity_ViewBinding(GroupAccountCreateActivity target) {
    // Searches from the window's decor view, so the layout must already be set; any missing id
    // makes the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAccountCreateActivity_ViewBinding(final GroupAccountCreateActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an EditText; the quoted text names the field
    // in that error.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'mBtnCreate' and method 'onViewClicked'");
    target.mBtnCreate = Utils.castView(view, R.id.btn_create, "field 'mBtnCreate'", Button.class);
    // Kept so unbind can remove this listener later.
    view2131296473 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which keeps a double tap from creating twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClicked'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    view2131299291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvmSalesName = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'mTvmSalesName'", TextView.class);
    // The left button only has a click handler and no field, so it is looked up but not cast.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAccountCreateActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtInviteCode = null;
    target.mBtnCreate = null;
    target.mTvAgreement = null;
    target.mTvmSalesName = null;

    // Clearing listeners stops the views from keeping the activity reachable through the anonymous
    // handlers.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131299291.setOnClickListener(null);
    view2131299291 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
  }
}
