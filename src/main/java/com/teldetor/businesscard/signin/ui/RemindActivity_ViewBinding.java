/*
 * Butter Knife binding for RemindActivity. The constructor looks up each annotated view in the
 * given root, fills the activity's fields and routes clicks on the time row and on both action-bar
 * buttons to onViewClicked. The three clickable views are kept in fields so that unbind can detach
 * their listeners. Unbind then clears every reference, after which the binding cannot be used
 * again.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ToggleButton;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.zhihu.matisse.R;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  private View view2131297672;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public RemindActivity_ViewBinding(RemindActivity target) {
    // When no root is given, the search covers the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindActivity_ViewBinding(final RemindActivity target, View source) {
    this.target = target;

    View view;
    // title is resolved through com.zhihu.matisse.R and the others through com.teldetor.mobilecard.R.
    // Each lookup throws if the id is absent from the layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.toggle_button, "field 'toggleButton'", ToggleButton.class);
    target.topLay = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.top_lay, "field 'topLay'", RelativeLayout.class);
    // The time row is both a field and a click target, so it is looked up once and then cast to
    // CommonLinearItem.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_remaind, "field 'layoutRemaind' and method 'onViewClicked'");
    target.layoutRemaind = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_remaind, "field 'layoutRemaind'", CommonLinearItem.class);
    view2131297672 = view;
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lay1 = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay1, "field 'lay1'", LinearDividerLayout.class);
    // The action-bar buttons have no field here; only their click handler is attached.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onViewClicked'");
    view2131298820 = view;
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
    RemindActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toggleButton = null;
    target.topLay = null;
    target.layoutRemaind = null;
    target.lay1 = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    view2131297672.setOnClickListener(null);
    view2131297672 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
