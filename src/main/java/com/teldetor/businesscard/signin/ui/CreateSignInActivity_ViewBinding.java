/*
 * Connects CreateSignInActivity's annotated fields to views found under a root view. It also
 * routes clicks on seven views to onViewClicked, and unbind undoes all of it. Each required lookup
 * throws an exception naming the field or method if the view is missing or of the wrong type.
 * Every clickable view is kept in a field so unbind can remove its listener, and a binding can be
 * cleared only once.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.mobilecard.R;

public class CreateSignInActivity_ViewBinding implements Unbinder {
  private CreateSignInActivity target;

  /**
   * Views kept so unbind can detach their listeners: view2131297733 holds layout_title,
   * view2131299127 text_lab, view2131297523 layout_end_date, view2131297512 layout_cycle,
   * view2131297696 layout_set_time, view2131299416 tv_create and view2131297781 left_button.
   */
  private View view2131297733;

  private View view2131299127;

  private View view2131297523;

  private View view2131297512;

  private View view2131297696;

  private View view2131299416;

  private View view2131297781;

  @UiThread
  public CreateSignInActivity_ViewBinding(CreateSignInActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSignInActivity_ViewBinding(final CreateSignInActivity target, View source) {
    this.target = target;

    View view;
    // The action bar is bound as a field only; the back button is wired separately below.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    view = Utils.findRequiredView(source, R.id.layout_title, "field 'layoutTitle' and method 'onViewClicked'");
    target.layoutTitle = Utils.castView(view, R.id.layout_title, "field 'layoutTitle'", CommonLinearItem.class);
    view2131297733 = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap has been
    // handled, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_lab, "field 'layoutDesc' and method 'onViewClicked'");
    target.layoutDesc = Utils.castView(view, R.id.text_lab, "field 'layoutDesc'", TextView.class);
    view2131299127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The start date gets no listener, matching its absence from the activity's click handler.
    target.layoutStartDate = Utils.findRequiredViewAsType(source, R.id.layout_start_date, "field 'layoutStartDate'", CommonLinearItem.class);
    view = Utils.findRequiredView(source, R.id.layout_end_date, "field 'layoutEndDate' and method 'onViewClicked'");
    target.layoutEndDate = Utils.castView(view, R.id.layout_end_date, "field 'layoutEndDate'", CommonLinearItem.class);
    view2131297523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cycle, "field 'layoutCycle' and method 'onViewClicked'");
    target.layoutCycle = Utils.castView(view, R.id.layout_cycle, "field 'layoutCycle'", CommonLinearItem.class);
    view2131297512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set_time, "field 'layoutSetTime' and method 'onViewClicked'");
    target.layoutSetTime = Utils.castView(view, R.id.layout_set_time, "field 'layoutSetTime'", CommonLinearItem.class);
    view2131297696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    view2131299416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_button has no field; it is looked up only so that its taps reach onViewClicked.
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
    CreateSignInActivity target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so its views can be released.
    target.title = null;
    target.layoutTitle = null;
    target.layoutDesc = null;
    target.layoutStartDate = null;
    target.layoutEndDate = null;
    target.layoutCycle = null;
    target.layoutSetTime = null;
    target.tvCreate = null;

    // Detaching each listener drops the link from that view back to target.
    view2131297733.setOnClickListener(null);
    view2131297733 = null;
    view2131299127.setOnClickListener(null);
    view2131299127 = null;
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
    view2131297512.setOnClickListener(null);
    view2131297512 = null;
    view2131297696.setOnClickListener(null);
    view2131297696 = null;
    view2131299416.setOnClickListener(null);
    view2131299416 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
