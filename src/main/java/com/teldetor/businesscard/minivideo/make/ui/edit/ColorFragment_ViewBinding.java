/*
 * Connects ColorFragment to its layout. The constructor finds the two color rows and the
 * horizontal scroll container in the root view and stores them in the fragment's fields, and
 * unbind nulls them again. Each lookup is required, so a missing or wrongly typed view fails when
 * binding.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class ColorFragment_ViewBinding implements Unbinder {
  private ColorFragment target;

  @UiThread
  public ColorFragment_ViewBinding(ColorFragment target, View source) {
    this.target = target;

    target.mFirstLay = Utils.findRequiredViewAsType(source, R.id.first_lay, "field 'mFirstLay'", LinearLayout.class);
    target.mSecondLay = Utils.findRequiredViewAsType(source, R.id.second_lay, "field 'mSecondLay'", LinearLayout.class);
    target.mTopScroll = Utils.findRequiredViewAsType(source, R.id.top_scroll, "field 'mTopScroll'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails the check above instead of touching the
    // fragment.
    this.target = null;

    target.mFirstLay = null;
    target.mSecondLay = null;
    target.mTopScroll = null;
  }
}
