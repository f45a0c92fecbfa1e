/*
 * Connects the activity's annotated fields and its click handler to views in the layout, and
 * releases them again. The constructor finds each required view under the given root, casts it
 * into the matching field and attaches a debounced click listener that forwards to onViewClicked;
 * the back button gets only a listener. The views are kept here so that unbind can detach every
 * listener and null every reference, after which the binding cannot be used again.
 */
package com.teldetor.businesscard.im.ait.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.zhihu.matisse.R;

public class AitContactsListActivity_ViewBinding implements Unbinder {
  private AitContactsListActivity target;

  private View titleView;
  private View tvTopShowView;
  private View recyclerViewView;
  private View sidebarView;
  private View tvFloatView;
  private View leftButtonView;

  @UiThread
  public AitContactsListActivity_ViewBinding(AitContactsListActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AitContactsListActivity_ViewBinding(final AitContactsListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception quoting this description when the id is not found, and
    // castView does the same when the view is not of the field's type.
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onViewClicked'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", CommonActionBar.class);
    titleView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_top_show, "field 'mTvTopShow' and method 'onViewClicked'");
    target.mTvTopShow = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_top_show, "field 'mTvTopShow'", TextView.class);
    tvTopShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.recycler_view, "field 'mListView' and method 'onViewClicked'");
    target.mListView = Utils.castView(view, com.teldetor.mobilecard.R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    recyclerViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.sidebar, "field 'mSidebar' and method 'onViewClicked'");
    target.mSidebar = Utils.castView(view, com.teldetor.mobilecard.R.id.sidebar, "field 'mSidebar'", SideBar.class);
    sidebarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_float, "field 'mTvFloat' and method 'onViewClicked'");
    target.mTvFloat = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_float, "field 'mTvFloat'", TextView.class);
    tvFloatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_button has no field in the activity, so only its view is kept here, for unbind to clear
    // the listener.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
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
    AitContactsListActivity target = this.target;
    // Reading target and then nulling it first means a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTvTopShow = null;
    target.mListView = null;
    target.mSidebar = null;
    target.mTvFloat = null;

    // Listeners are removed as well as references, because each listener holds the activity and
    // would otherwise keep it reachable from the views.
    titleView.setOnClickListener(null);
    titleView = null;
    tvTopShowView.setOnClickListener(null);
    tvTopShowView = null;
    recyclerViewView.setOnClickListener(null);
    recyclerViewView = null;
    sidebarView.setOnClickListener(null);
    sidebarView = null;
    tvFloatView.setOnClickListener(null);
    tvFloatView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
