/*
 * Connects DistribScaleSettingActivity to its views. The constructor finds the four scale rows and
 * the two buttons in the source view and sends both button clicks to onViewClicked through
 * debouncing listeners. The activity's initViews reads the four rows, so binding has to be
 * complete before it runs. unbind clears the four row fields and detaches both click listeners. It
 * may be called only once.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class DistribScaleSettingActivity_ViewBinding implements Unbinder {
  private DistribScaleSettingActivity target;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public DistribScaleSettingActivity_ViewBinding(DistribScaleSettingActivity target) {
    // Uses the window's decor view as the source, so it must run after setContentView has set up
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistribScaleSettingActivity_ViewBinding(final DistribScaleSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a LinearItemLayout, and the
    // message names the field that failed.
    target.mLayoutTwitterFirst = Utils.findRequiredViewAsType(source, R.id.layout_twitter_first, "field 'mLayoutTwitterFirst'", LinearItemLayout.class);
    target.mLayoutTwitterSecond = Utils.findRequiredViewAsType(source, R.id.layout_twitter_second, "field 'mLayoutTwitterSecond'", LinearItemLayout.class);
    target.mLayoutAgentFirst = Utils.findRequiredViewAsType(source, R.id.layout_agent_first, "field 'mLayoutAgentFirst'", LinearItemLayout.class);
    target.mLayoutAgentSecond = Utils.findRequiredViewAsType(source, R.id.layout_agent_second, "field 'mLayoutAgentSecond'", LinearItemLayout.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // Both buttons share onViewClicked, which switches on the view id to tell the left button from
    // the right.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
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
    DistribScaleSettingActivity target = this.target;
    // target is set to null on the first call, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTwitterFirst = null;
    target.mLayoutTwitterSecond = null;
    target.mLayoutAgentFirst = null;
    target.mLayoutAgentSecond = null;

    // Detaching the listeners removes the last references these views hold to the activity through
    // target.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
