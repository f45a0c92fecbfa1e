/*
 * Binds MarketPageListActivity's views through ButterKnife. The recycler view, refresh layout,
 * empty layout and add button are stored in the activity's fields. Clicks on layout_add,
 * left_button, right_button and layout_add_too all go to the activity's onViewClicked. Those four
 * views are also held here so unbind can clear their listeners; unbind may run only once.
 */
package com.teldetor.businesscard.group.market.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

public class MarketPageListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first and throws if it already is null.
   */
  private MarketPageListActivity target;

  private View view2131297458;

  private View view2131297781;

  private View view2131298820;

  private View view2131297461;

  @UiThread
  public MarketPageListActivity_ViewBinding(MarketPageListActivity target) {
    // Looks views up under the decor view, so the activity must have set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketPageListActivity_ViewBinding(final MarketPageListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has another type.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefresrhLayout = Utils.findRequiredViewAsType(source, R.id.refresrhLayout, "field 'mRefresrhLayout'", RefreshLayout.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    // layout_add is both a field and a click target, so one lookup serves both and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_add, "field 'mLayoutAdd' and method 'onViewClicked'");
    target.mLayoutAdd = Utils.castView(view, R.id.layout_add, "field 'mLayoutAdd'", TextView.class);
    view2131297458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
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
    // layout_add_too has no activity field; only its listener is bound, and onViewClicked treats
    // it the same as layout_add.
    view = Utils.findRequiredView(source, R.id.layout_add_too, "method 'onViewClicked'");
    view2131297461 = view;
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
    MarketPageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mRefresrhLayout = null;
    target.mLayoutEmpty = null;
    target.mLayoutAdd = null;

    // Each listener captures the activity, so detaching them drops that reference once unbound.
    view2131297458.setOnClickListener(null);
    view2131297458 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
    view2131297461.setOnClickListener(null);
    view2131297461 = null;
  }
}
