/*
 * Binds PushLiveListActivity's action bar, tab layout and pager fields. The one-argument
 * constructor looks the views up in the activity's decor view. unbind later clears the fields and
 * the target, so the activity is no longer referenced.
 */
package com.teldetor.businesscard.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.library.tablayout.CommonTabLayout;

public class PushLiveListActivity_ViewBinding implements Unbinder {
  private PushLiveListActivity target;

  @UiThread
  public PushLiveListActivity_ViewBinding(PushLiveListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushLiveListActivity_ViewBinding(PushLiveListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong type. The field
    // description string goes into that error message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mLayoutTabs = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_tabs, "field 'mLayoutTabs'", CommonTabLayout.class);
    target.mLayoutPager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_pager, "field 'mLayoutPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushLiveListActivity target = this.target;
    // A second unbind throws, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mLayoutTabs = null;
    target.mLayoutPager = null;
  }
}
