/*
 * Links MagicListActivity's back and createBtn fields to views in its window and routes their
 * clicks to target.onClick through debounced listeners. The views are kept so that unbind can
 * remove those listeners and clear the fields. A second unbind throws.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class MagicListActivity_ViewBinding implements Unbinder {
  private MagicListActivity target;

  private View view2131297781;

  private View view2131296473;

  @UiThread
  public MagicListActivity_ViewBinding(MagicListActivity target) {
    // The window's decor view is the search root, so construction must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagicListActivity_ViewBinding(final MagicListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_button, "field 'back' and method 'onClick'");
    // back is stored as a plain View with no cast, while createBtn is cast to Button.
    target.back = view;
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'createBtn' and method 'onClick'");
    target.createBtn = Utils.castView(view, R.id.btn_create, "field 'createBtn'", Button.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicListActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.createBtn = null;

    // Removing the listeners keeps these views from forwarding clicks into the unbound activity.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
  }
}
