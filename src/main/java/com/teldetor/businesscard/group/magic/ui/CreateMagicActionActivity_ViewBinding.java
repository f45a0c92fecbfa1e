/*
 * Connects CreateMagicActionActivity's annotated fields and its onClick handler to views in the
 * activity's window. The three item rows are looked up, cast to their widget types and stored in
 * the target. Those rows and two more views, the back button and the publish button, get debounced
 * listeners that forward to target.onClick. The clickable views are remembered so unbind can
 * detach their listeners, clear the target's fields and drop the target. Unbinding a second time
 * throws.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.item.PlaneEditItem;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

public class CreateMagicActionActivity_ViewBinding implements Unbinder {
  private CreateMagicActionActivity target;

  /**
   * These view fields hold each clickable view only so that unbind can remove its listener later.
   */
  private View view2131297455;

  private View view2131297716;

  private View view2131297524;

  private View view2131297781;

  private View view2131299153;

  @UiThread
  public CreateMagicActionActivity_ViewBinding(CreateMagicActionActivity target) {
    // The decor view is used as the search root, so this constructor must run after
    // setContentView. Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMagicActionActivity_ViewBinding(final CreateMagicActionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent from the layout
    // or the view has a different type.
    target.mLayoutActionName = Utils.findRequiredViewAsType(source, R.id.layout_action_name, "field 'mLayoutActionName'", PlaneEditItem.class);
    target.mLayoutActionIntro = Utils.findRequiredViewAsType(source, R.id.layout_action_intro, "field 'mLayoutActionIntro'", PlaneEditItem.class);
    // Here the view is looked up untyped first, so the same reference can serve both as the cast
    // field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.layout_action_vip, "field 'mLayoutActionVip' and method 'onClick'");
    target.mLayoutActionVip = Utils.castView(view, R.id.layout_action_vip, "field 'mLayoutActionVip'", PlaneTextItem.class);
    view2131297455 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on publish reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'mLayoutStartTime' and method 'onClick'");
    target.mLayoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'mLayoutStartTime'", PlaneTextItem.class);
    view2131297716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'mLayoutEndTime' and method 'onClick'");
    target.mLayoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'mLayoutEndTime'", PlaneTextItem.class);
    view2131297524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and publish buttons have no fields in the activity. They are bound only to route
    // their clicks.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_publish_action, "method 'onClick'");
    view2131299153 = view;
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
    CreateMagicActionActivity target = this.target;
    // The target is cleared before anything else, so a repeated unbind fails here rather than
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutActionName = null;
    target.mLayoutActionIntro = null;
    target.mLayoutActionVip = null;
    target.mLayoutStartTime = null;
    target.mLayoutEndTime = null;

    // Detaching the listeners stops these views from calling into an activity that has been
    // unbound.
    view2131297455.setOnClickListener(null);
    view2131297455 = null;
    view2131297716.setOnClickListener(null);
    view2131297716 = null;
    view2131297524.setOnClickListener(null);
    view2131297524 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131299153.setOnClickListener(null);
    view2131299153 = null;
  }
}
