/*
 * Connects a DiscoveryFragment to views found under a source view. The constructor looks up eight
 * required views, stores only layoutBoss on the fragment, and routes clicks on all eight to the
 * fragment's single onClick through debouncing listeners. Each view is also kept in its own field
 * so that unbind can detach its listener later. unbind is meant to follow the constructor once; a
 * second call throws.
 */
package com.teldetor.businesscard.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.mobilecard.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  private View view2131297479;

  private View view2131297689;

  private View view2131297602;

  private View view2131297533;

  private View view2131297498;

  private View view2131297525;

  private View view2131297457;

  private View view2131297685;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_boss, "field 'layoutBoss' and method 'onClick'");
    // castView checks that the found view is a CommonLinearItem before it is assigned to the
    // fragment.
    target.layoutBoss = Utils.castView(view, R.id.layout_boss, "field 'layoutBoss'", CommonLinearItem.class);
    view2131297479 = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a burst of taps reaches onClick
    // once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views get click handling only, with no fragment field, so onClick must tell
    // them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    view2131297689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_news, "method 'onClick'");
    view2131297602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group, "method 'onClick'");
    view2131297533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contacts, "method 'onClick'");
    view2131297498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_energy, "method 'onClick'");
    view2131297525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_activity, "method 'onClick'");
    view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_scan, "method 'onClick'");
    view2131297685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's field, each listener and each stored view breaks the references
    // between binding, fragment and views, so none of them keeps the others alive.
    target.layoutBoss = null;

    view2131297479.setOnClickListener(null);
    view2131297479 = null;
    view2131297689.setOnClickListener(null);
    view2131297689 = null;
    view2131297602.setOnClickListener(null);
    view2131297602 = null;
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
    view2131297498.setOnClickListener(null);
    view2131297498 = null;
    view2131297525.setOnClickListener(null);
    view2131297525 = null;
    view2131297457.setOnClickListener(null);
    view2131297457 = null;
    view2131297685.setOnClickListener(null);
    view2131297685 = null;
  }
}
