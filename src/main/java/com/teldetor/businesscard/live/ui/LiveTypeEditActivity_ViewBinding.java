/*
 * Connects LiveTypeEditActivity to its layout: it finds img_close and recycler in a source view
 * and stores them in the activity's fields. Clicks on both views go to onViewClicked through
 * debouncing listeners. The one-argument constructor uses the window's decor view as the source.
 * unbind clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.teldetor.businesscard.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class LiveTypeEditActivity_ViewBinding implements Unbinder {
  private LiveTypeEditActivity target;

  private View imgCloseClickView;

  private View recyclerClickView;

  @UiThread
  public LiveTypeEditActivity_ViewBinding(LiveTypeEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveTypeEditActivity_ViewBinding(final LiveTypeEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    imgCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.recycler, "field 'mRecycler' and method 'onViewClicked'");
    target.mRecycler = Utils.castView(view, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    recyclerClickView = view;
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
    LiveTypeEditActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgClose = null;
    target.mRecycler = null;

    // Removing the listeners drops the anonymous instances, which hold a reference to the
    // activity.
    imgCloseClickView.setOnClickListener(null);
    imgCloseClickView = null;
    recyclerClickView.setOnClickListener(null);
    recyclerClickView = null;
  }
}
