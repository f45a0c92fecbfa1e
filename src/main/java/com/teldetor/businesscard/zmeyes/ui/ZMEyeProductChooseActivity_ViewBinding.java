/*
 * Binds the five views that ZMEyeProductChooseActivity declares with @BindView and clears them
 * again in unbind. It attaches no listeners, because the activity registers its own in
 * assignViews. Construct it after setContentView, and call unbind only once.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class ZMEyeProductChooseActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws IllegalStateException.
   */
  private ZMEyeProductChooseActivity target;

  @UiThread
  public ZMEyeProductChooseActivity_ViewBinding(ZMEyeProductChooseActivity target) {
    // Searches the window's decor view, so every id may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyeProductChooseActivity_ViewBinding(ZMEyeProductChooseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. action_bar uses the
    // com.teldetor.base id.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
    target.linearOne = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.linear_one, "field 'linearOne'", LinearLayout.class);
    target.linearTwo = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.linear_two, "field 'linearTwo'", LinearLayout.class);
    target.linearThree = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.linear_three, "field 'linearThree'", LinearLayout.class);
    target.textGuide = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.text_guide, "field 'textGuide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZMEyeProductChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields need clearing, since this binding kept no views and attached no
    // listeners.
    target.actionBar = null;
    target.linearOne = null;
    target.linearTwo = null;
    target.linearThree = null;
    target.textGuide = null;
  }
}
