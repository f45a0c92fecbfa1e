/*
 * Binds ArticleDeleteFragment's list and action bar fields to views found under the given root and
 * routes left-button clicks to onViewClicked. unbind later undoes both, and can run only once per
 * binding.
 */
package com.teldetor.businesscard.article.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class ArticleDeleteFragment_ViewBinding implements Unbinder {
  private ArticleDeleteFragment target;

  /**
   * Kept so that unbind can detach the click listener from the left button.
   */
  private View view2131297781;

  @UiThread
  public ArticleDeleteFragment_ViewBinding(final ArticleDeleteFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or has another type, so a layout without
    // these ids fails at bind time rather than later.
    target.listView = Utils.findRequiredViewAsType(source, R.id.article_lv, "field 'listView'", ListView.class);
    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.common_action_bar, "field 'commonActionBar'", CommonActionBar.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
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
    ArticleDeleteFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.commonActionBar = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
