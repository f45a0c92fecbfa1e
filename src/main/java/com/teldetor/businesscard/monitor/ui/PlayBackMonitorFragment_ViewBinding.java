/*
 * Binds PlayBackMonitorFragment's views. The constructor finds the date label and scale bar in the
 * root view, assigns them to the fragment's fields, and routes clicks on the label and the
 * previous/next-day images to onViewClicked through debouncing listeners. unbind nulls those
 * fields and listeners and may run once.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.monitor.ui.widget.PlayBackScaleBar;
import com.teldetor.mobilecard.R;

public class PlayBackMonitorFragment_ViewBinding implements Unbinder {
  private PlayBackMonitorFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View viewTvDate;

  private View viewImgLastDay;

  private View viewImgNextDay;

  @UiThread
  public PlayBackMonitorFragment_ViewBinding(final PlayBackMonitorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onViewClicked'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlayBackScalebar = Utils.findRequiredViewAsType(source, R.id.play_back_scalebar, "field 'mPlayBackScalebar'", PlayBackScaleBar.class);
    view = Utils.findRequiredView(source, R.id.img_last_day, "method 'onViewClicked'");
    viewImgLastDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_day, "method 'onViewClicked'");
    viewImgNextDay = view;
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
    PlayBackMonitorFragment target = this.target;
    // target is nulled below, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mPlayBackScalebar = null;

    // Detaching the listeners drops the anonymous classes that hold the fragment.
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewImgLastDay.setOnClickListener(null);
    viewImgLastDay = null;
    viewImgNextDay.setOnClickListener(null);
    viewImgNextDay = null;
  }
}
