/*
 * Connects the views of the publish screen's layout to fields of PublishActivity and sends their
 * clicks to its single onClick(View) method. The constructor looks up each id and casts it to the
 * field's type. For clickable views it also keeps the view in a private field and attaches a
 * debouncing listener. unbind() must run at most once, after the constructor; it clears the
 * activity's view fields and removes every listener attached here.
 */
package com.teldetor.businesscard.topic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.WidgetBiaoQing;

public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private PublishActivity target;

  /**
   * Each View field below holds one clickable bound view only so that unbind() can remove its
   * click listener later.
   */
  private View view2131296284;

  private View view2131296753;

  private View view2131299519;

  private View view2131297175;

  private View view2131297163;

  private View view2131297191;

  private View view2131297592;

  private View view2131297559;

  private View view2131298820;

  private View view2131297781;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // Binds against the activity's window decor view, so the content view must already be set when
    // this runs, otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, and castView
    // throws when the view is not of the requested class; the same pattern repeats for each
    // clickable id below.
    view = Utils.findRequiredView(source, R.id.action_bar, "field 'mActionBar' and method 'onClick'");
    target.mActionBar = Utils.castView(view, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    view2131296284 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All bound views share the activity's onClick(View), which must tell them apart by the
        // view's id.
        target.onClick(p0);
      }
    });
    // Ids come from two R classes: action_bar from com.teldetor.base.R and the rest from
    // com.teldetor.mobilecard.R. Both must exist in the inflated layout.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.ed_details, "field 'mEdDetails' and method 'onClick'");
    target.mEdDetails = Utils.castView(view, com.teldetor.mobilecard.R.id.ed_details, "field 'mEdDetails'", EditText.class);
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_label, "field 'mTvLabel' and method 'onClick'");
    target.mTvLabel = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_label, "field 'mTvLabel'", TextView.class);
    view2131299519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid has no click binding, so it is looked up and cast in one call and no view reference
    // is kept for unbind().
    target.mGridView = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.gridView, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_label, "field 'mImgLabel' and method 'onClick'");
    target.mImgLabel = Utils.castView(view, com.teldetor.mobilecard.R.id.img_label, "field 'mImgLabel'", ImageView.class);
    view2131297175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_expression, "field 'mImgExpression' and method 'onClick'");
    target.mImgExpression = Utils.castView(view, com.teldetor.mobilecard.R.id.img_expression, "field 'mImgExpression'", ImageView.class);
    view2131297163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_photos, "field 'mImgPhotos' and method 'onClick'");
    target.mImgPhotos = Utils.castView(view, com.teldetor.mobilecard.R.id.img_photos, "field 'mImgPhotos'", ImageView.class);
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_more, "field 'mLayoutMore' and method 'onClick'");
    target.mLayoutMore = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_more, "field 'mLayoutMore'", RelativeLayout.class);
    view2131297592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the grid, these two views only get fields, not listeners.
    target.mTvLabelExplain = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_label_explain, "field 'mTvLabelExplain'", TextView.class);
    target.mWidgetLabel = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.widget_label, "field 'mWidgetLabel'", WidgetBiaoQing.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_label, "field 'mLayoutLabel' and method 'onClick'");
    target.mLayoutLabel = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_label, "field 'mLayoutLabel'", FrameLayout.class);
    view2131297559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // right_button and left_button have no activity field; the view is kept only here so its
    // listener can be removed in unbind().
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onClick'");
    view2131298820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onClick'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind() throw instead
    // of running on cleared state.
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views; listeners are removed
    // separately below because each anonymous listener holds a reference back to target.
    target.mActionBar = null;
    target.mEdDetails = null;
    target.mTvLabel = null;
    target.mGridView = null;
    target.mImgLabel = null;
    target.mImgExpression = null;
    target.mImgPhotos = null;
    target.mLayoutMore = null;
    target.mTvLabelExplain = null;
    target.mWidgetLabel = null;
    target.mLayoutLabel = null;

    view2131296284.setOnClickListener(null);
    view2131296284 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131299519.setOnClickListener(null);
    view2131299519 = null;
    view2131297175.setOnClickListener(null);
    view2131297175 = null;
    view2131297163.setOnClickListener(null);
    view2131297163 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131297592.setOnClickListener(null);
    view2131297592 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
