/*
 * Fills the four annotated view fields of a ZMEyesPrepareActivity from its layout and clears them
 * again on unbind. It attaches no listeners, because the activity sets its own. The action bar id
 * comes from the base module's resource class, and the other ids come from the mobilecard one.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class ZMEyesPrepareActivity_ViewBinding implements Unbinder {
  private ZMEyesPrepareActivity target;

  @UiThread
  public ZMEyesPrepareActivity_ViewBinding(ZMEyesPrepareActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyesPrepareActivity_ViewBinding(ZMEyesPrepareActivity target, View source) {
    this.target = target;

    // Throws when an id is missing or the view is of another type, naming the field in the
    // message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.text_title, "field 'textTitle'", TextView.class);
    target.titleNotice = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.text_title_notice, "field 'titleNotice'", TextView.class);
    target.cameraMark = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.image_camera_mark, "field 'cameraMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZMEyesPrepareActivity target = this.target;
    // A binding can be released once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.textTitle = null;
    target.titleNotice = null;
    target.cameraMark = null;
  }
}
