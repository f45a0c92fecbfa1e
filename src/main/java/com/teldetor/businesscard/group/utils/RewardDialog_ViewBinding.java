/*
 * Connects RewardDialog's annotated fields and click handler to an inflated view. The constructor
 * looks up four required views by id and casts each one to its field type. It then attaches
 * debouncing click listeners to three of them, all of which call onViewClicked. unbind undoes this
 * by clearing the fields and listeners, and it can run only once.
 */
package com.teldetor.businesscard.group.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class RewardDialog_ViewBinding implements Unbinder {
  private RewardDialog target;

  /**
   * These keep the views that have listeners so that unbind can detach them later.
   */
  private View view2131296759;

  private View view2131297017;

  private View view2131299473;

  @UiThread
  public RewardDialog_ViewBinding(RewardDialog target, View source) {
    this.target = target;

    View view;
    target.mImageGroupLogo = Utils.findRequiredViewAsType(source, R.id.image_group_logo, "field 'mImageGroupLogo'", GYImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // The custom amount field is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ed_user_defined, "field 'mEdUserDefined' and method 'onViewClicked'");
    target.mEdUserDefined = Utils.castView(view, R.id.ed_user_defined, "field 'mEdUserDefined'", EditText.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "method 'onViewClicked'");
    view2131297017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_pay, "method 'onViewClicked'");
    view2131299473 = view;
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
    RewardDialog target = this.target;
    // A second unbind throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageGroupLogo = null;
    target.mTvGroupName = null;
    target.mRecyclerview = null;
    target.mEdUserDefined = null;

    // Removing the listeners ensures that clicks after unbind no longer reach the dialog.
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
    view2131299473.setOnClickListener(null);
    view2131299473 = null;
  }
}
