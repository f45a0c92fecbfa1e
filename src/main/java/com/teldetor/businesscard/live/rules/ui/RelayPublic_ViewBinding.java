/*
 * Binds RelayPublic's four views to its fields. Clicks on three of them and on the left button go
 * to its single onClick, which branches on the view id. Each clickable view is kept in its own
 * field so unbind can remove the listener set on it. The one-argument constructor searches the
 * whole decor view, and a missing or wrongly typed view fails at bind time through the
 * required-view lookups.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class RelayPublic_ViewBinding implements Unbinder {
  private RelayPublic target;

  private View view2131297670;

  private View view2131299225;

  private View view2131297487;

  private View view2131297781;

  @UiThread
  public RelayPublic_ViewBinding(RelayPublic target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelayPublic_ViewBinding(final RelayPublic target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_relay_statement, "field 'mLayoutRelayStatement' and method 'onClick'");
    // One lookup serves both the field and the click listener, so castView only checks the type of
    // the view already found.
    target.mLayoutRelayStatement = Utils.castView(view, R.id.layout_relay_statement, "field 'mLayoutRelayStatement'", LinearLayout.class);
    view2131297670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tlb_switch, "field 'mTlbSwitch' and method 'onClick'");
    target.mTlbSwitch = Utils.castView(view, R.id.tlb_switch, "field 'mTlbSwitch'", ToggleButton.class);
    view2131299225 = view;
    // The toggle gets a click listener, not a checked-change listener, so onClick runs only for
    // taps; setChecked in initView does not reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rule text view is bound as a field only and gets no listener.
    target.mTvRelayRule = Utils.findRequiredViewAsType(source, R.id.tv_relay_rule, "field 'mTvRelayRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_rule, "field 'mLayoutCheckRule' and method 'onClick'");
    target.mLayoutCheckRule = Utils.castView(view, R.id.layout_check_rule, "field 'mLayoutCheckRule'", RelativeLayout.class);
    view2131297487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    view2131297781 = view;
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
    RelayPublic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of repeating the work.
    this.target = null;

    target.mLayoutRelayStatement = null;
    target.mTlbSwitch = null;
    target.mTvRelayRule = null;
    target.mLayoutCheckRule = null;

    view2131297670.setOnClickListener(null);
    view2131297670 = null;
    view2131299225.setOnClickListener(null);
    view2131299225 = null;
    view2131297487.setOnClickListener(null);
    view2131297487 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
