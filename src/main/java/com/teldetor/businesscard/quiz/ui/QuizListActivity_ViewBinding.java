/*
 * Connects a QuizListActivity to its layout. The tab layout and the pager are looked up by id into
 * the activity's fields. The left button, the right button and the create text each get a
 * debouncing listener that forwards to onViewClicked. These three views are kept here so unbind
 * can remove their listeners. unbind clears the target, the two fields and the listeners, and it
 * throws if called a second time.
 */
package com.teldetor.businesscard.quiz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.mobilecard.R;

public class QuizListActivity_ViewBinding implements Unbinder {
  private QuizListActivity target;

  private View leftButtonView;
  private View rightButtonView;
  private View tvCreateView;

  @UiThread
  public QuizListActivity_ViewBinding(QuizListActivity target) {
    // Searches from the decor view, so every id must be present in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizListActivity_ViewBinding(final QuizListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tab_layout is missing or is not a CommonTabLayout; the same check applies to the
    // pager.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_create is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_create, "method 'onViewClicked'");
    tvCreateView = view;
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
    QuizListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;

    // Removing the listeners releases the references they hold to the activity.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
  }
}
