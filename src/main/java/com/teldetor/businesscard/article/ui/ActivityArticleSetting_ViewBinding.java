/*
 * Looks up the views of ActivityArticleSetting under a root view and stores them in the activity's
 * fields. It also attaches debounced click listeners to the four clickable views, each forwarding
 * to viewOnClick. The four view fields keep those views so that unbind can detach their listeners
 * after clearing the activity's fields, and unbind may run only once.
 */
package com.teldetor.businesscard.article.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class ActivityArticleSetting_ViewBinding implements Unbinder {
  private ActivityArticleSetting target;

  /**
   * Held only so that unbind can remove the listeners these views were given.
   */
  private View view2131297805;
  private View view2131297804;
  private View view2131297801;
  private View view2131297041;

  @UiThread
  public ActivityArticleSetting_ViewBinding(ActivityArticleSetting target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArticleSetting_ViewBinding(final ActivityArticleSetting target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw, with the quoted field and method names in the
    // message.
    view = Utils.findRequiredView(source, R.id.linear_article_topic, "field 'linearArticleTopic' and method 'viewOnClick'");
    target.linearArticleTopic = Utils.castView(view, R.id.linear_article_topic, "field 'linearArticleTopic'", LinearItemLayout.class);
    view2131297805 = view;
    // The debouncing listener drops rapid repeat clicks before they reach viewOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_article_permission, "field 'linearArticlePermission' and method 'viewOnClick'");
    target.linearArticlePermission = Utils.castView(view, R.id.linear_article_permission, "field 'linearArticlePermission'", LinearItemLayout.class);
    view2131297804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_add_over, "field 'linearLayout' and method 'viewOnClick'");
    target.linearLayout = Utils.castView(view, R.id.linear_add_over, "field 'linearLayout'", LinearLayout.class);
    view2131297801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    // The cover image gets no listener; only the change icon and the add placeholder open the
    // photo picker.
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'imageCover'", GYImageView.class);
    view = Utils.findRequiredView(source, R.id.image_head_change_add, "field 'imageHeadChange' and method 'viewOnClick'");
    target.imageHeadChange = Utils.castView(view, R.id.image_head_change_add, "field 'imageHeadChange'", ImageView.class);
    view2131297041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    // The action bar id comes from the base module's R, unlike the other ids.
    target.commonActionBar = Utils.findRequiredViewAsType(source, com.teldetor.base.R.id.action_bar, "field 'commonActionBar'", CommonActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArticleSetting target = this.target;
    // Because target is cleared on the first call, a second call fails here instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearArticleTopic = null;
    target.linearArticlePermission = null;
    target.linearLayout = null;
    target.imageCover = null;
    target.imageHeadChange = null;
    target.commonActionBar = null;

    // Listeners are removed only after the fields are nulled, using the views kept at bind time.
    view2131297805.setOnClickListener(null);
    view2131297805 = null;
    view2131297804.setOnClickListener(null);
    view2131297804 = null;
    view2131297801.setOnClickListener(null);
    view2131297801 = null;
    view2131297041.setOnClickListener(null);
    view2131297041 = null;
  }
}
