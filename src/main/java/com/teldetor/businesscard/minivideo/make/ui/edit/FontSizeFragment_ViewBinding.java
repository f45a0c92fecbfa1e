/*
 * Connects FontSizeFragment to its layout. The constructor finds the size label and the size seek
 * bar in the root view and stores them in the fragment's fields, and unbind nulls them. Both
 * lookups are required, so a missing or wrongly typed view fails at binding time.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class FontSizeFragment_ViewBinding implements Unbinder {
  private FontSizeFragment target;

  @UiThread
  public FontSizeFragment_ViewBinding(FontSizeFragment target, View source) {
    this.target = target;

    target.tvCapSize = Utils.findRequiredViewAsType(source, R.id.tv_cap_size, "field 'tvCapSize'", TextView.class);
    target.sbCaption = Utils.findRequiredViewAsType(source, R.id.sb_caption, "field 'sbCaption'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCapSize = null;
    target.sbCaption = null;
  }
}
