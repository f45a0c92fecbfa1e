/*
 * Fills three view fields of a HomeActivity from a source view and clears them again in unbind.
 * The one-argument constructor uses the window's decor view as the source, so the activity's
 * content must already be set when it runs. No click listeners are bound here.
 */
package com.teldetor.businesscard.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.businesscard.home.widget.HomePlayerRecordView;
import com.teldetor.businesscard.home.widget.HomeTabBar;
import com.teldetor.mobilecard.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent; the two typed lookups also check the view's class.
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", HomeTabBar.class);
    target.mLayoutAudioPlayerBar = Utils.findRequiredView(source, R.id.layout_audio_player_bar, "field 'mLayoutAudioPlayerBar'");
    target.mRecordView = Utils.findRequiredViewAsType(source, R.id.layout_play_record, "field 'mRecordView'", HomePlayerRecordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a second unbind call throws IllegalStateException.
    this.target = null;

    target.tabBar = null;
    target.mLayoutAudioPlayerBar = null;
    target.mRecordView = null;
  }
}
