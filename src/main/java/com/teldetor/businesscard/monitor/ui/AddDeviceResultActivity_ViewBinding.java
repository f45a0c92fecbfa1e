/*
 * Wires an AddDeviceResultActivity to its layout. The constructor looks up four required views
 * into the activity's fields and attaches debounced click listeners to two more views, both
 * forwarding to the activity's onViewClicked. The two clickable views are kept in fields only so
 * that unbind can detach their listeners later. unbind clears everything and may run once; a
 * second call throws.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class AddDeviceResultActivity_ViewBinding implements Unbinder {
  private AddDeviceResultActivity target;

  private View view2131297781;

  private View view2131297603;

  @UiThread
  public AddDeviceResultActivity_ViewBinding(AddDeviceResultActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceResultActivity_ViewBinding(final AddDeviceResultActivity target, View source) {
    this.target = target;

    View view;
    // The action bar id comes from the base module's R while the other ids come from the
    // mobilecard R, so each id must exist in the resources its own R refers to.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
    target.etName = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.et_name, "field 'etName'", EditText.class);
    target.layoutSuccess = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_success, "field 'layoutSuccess'", LinearLayout.class);
    target.layoutFailure = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_failure, "field 'layoutFailure'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onViewClicked can tell the back button from the next
        // row by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_next, "method 'onViewClicked'");
    view2131297603 = view;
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
    AddDeviceResultActivity target = this.target;
    // Nulling target right after this check makes a repeated unbind fail fast instead of clearing
    // an activity's fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.etName = null;
    target.layoutSuccess = null;
    target.layoutFailure = null;

    // The anonymous listeners capture the activity, so detaching them stops these views from
    // keeping it reachable.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131297603.setOnClickListener(null);
    view2131297603 = null;
  }
}
