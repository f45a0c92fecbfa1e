/*
 * Binds the action bar, the no-data layout and the list view of ActivityArticleTopic from a root
 * view, and nulls those fields again on unbind; no click handlers are attached.
 */
package com.teldetor.businesscard.article.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class ActivityArticleTopic_ViewBinding implements Unbinder {
  private ActivityArticleTopic target;

  @UiThread
  public ActivityArticleTopic_ViewBinding(ActivityArticleTopic target) {
    // The lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArticleTopic_ViewBinding(ActivityArticleTopic target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
    target.linearNodata = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.linear_nodata, "field 'linearNodata'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.list_content, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArticleTopic target = this.target;
    // A second unbind throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.linearNodata = null;
    target.listView = null;
  }
}
