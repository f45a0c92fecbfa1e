/*
 * Looks up MvUploadActivity's action bar, list and empty-text views by id and assigns them to its
 * fields, and makes the left button call onBackClicked. unbind clears those fields and the
 * listener; it may run only once, and a second call throws IllegalStateException.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class MvUploadActivity_ViewBinding implements Unbinder {
  private MvUploadActivity target;

  private View view2131297781;

  @UiThread
  public MvUploadActivity_ViewBinding(MvUploadActivity target) {
    // The one-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MvUploadActivity_ViewBinding(final MvUploadActivity target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvUploadNull = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_upload_null, "field 'tvUploadNull'", TextView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onBackClicked'");
    // Kept so that unbind can detach the click listener.
    view2131297781 = view;
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MvUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.recyclerview = null;
    target.tvUploadNull = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
