/*
 * Binds the five view fields of a UseConditionActivity and sends left-button clicks to its
 * onViewClicked through a debouncing listener. Views are looked up in the window's decor view
 * unless another root is passed. unbind nulls every field, removes the click listener and clears
 * the target, and a second unbind throws. Each lookup throws if its id is missing or the view has
 * the wrong type.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.mobilecard.R;

public class UseConditionActivity_ViewBinding implements Unbinder {
  private UseConditionActivity target;

  /**
   * Kept only so that unbind can remove the back button's click listener.
   */
  private View view2131297781;

  @UiThread
  public UseConditionActivity_ViewBinding(UseConditionActivity target) {
    // The decor view root means the content view must already be set, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseConditionActivity_ViewBinding(final UseConditionActivity target, View source) {
    this.target = target;

    View view;
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", CommonActionBar.class);
    target.mTvGetNum = Utils.findRequiredViewAsType(source, R.id.tv_get_num, "field 'mTvGetNum'", TextView.class);
    target.mTvUseNum = Utils.findRequiredViewAsType(source, R.id.tv_use_num, "field 'mTvUseNum'", TextView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", CommonTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    // An untyped lookup is enough here because the button is used only to attach a listener and is
    // not stored in an activity field.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // Debouncing drops rapid repeat taps, so one burst of clicks triggers onBackPressed at most
    // once.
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
    UseConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the teardown makes any repeated unbind fail at the null check.
    this.target = null;

    target.mActionbar = null;
    target.mTvGetNum = null;
    target.mTvUseNum = null;
    target.mTablayout = null;
    target.mViewpager = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the activity.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
