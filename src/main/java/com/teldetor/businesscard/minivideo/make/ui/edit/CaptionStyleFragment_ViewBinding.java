/*
 * Connects CaptionStyleFragment to its layout. The constructor finds the view pager and the tab
 * strip in the given root view and stores them in the fragment's fields, and unbind clears them
 * again. Each lookup is required, so a missing or wrongly typed view fails at binding time.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.mobilecard.R;

public class CaptionStyleFragment_ViewBinding implements Unbinder {
  private CaptionStyleFragment target;

  @UiThread
  public CaptionStyleFragment_ViewBinding(CaptionStyleFragment target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.style_vp, "field 'mViewpager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptionStyleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind call fail the check above.
    this.target = null;

    target.mViewpager = null;
    target.mTabLayout = null;
  }
}
