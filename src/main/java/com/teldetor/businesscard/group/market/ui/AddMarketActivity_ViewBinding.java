/*
 * Wires AddMarketActivity's views and clicks through ButterKnife. The constructor looks up each
 * required view in the given root and stores the typed ones in the activity's fields. Clicks on
 * eight views all go to the activity's single onViewClicked handler. Each clicked view is also
 * kept in a field of this object so unbind can detach its listener. unbind runs once after
 * binding, clearing the activity fields and listeners; a second call throws.
 */
package com.teldetor.businesscard.group.market.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class AddMarketActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind nulls it, and that is how a repeated unbind is
   * detected.
   */
  private AddMarketActivity target;

  /**
   * This and the seven fields below each keep a view that received a click listener so unbind can
   * remove it; left_button and right_button are held only here, since the activity has no field
   * for them.
   */
  private View view2131299781;

  private View view2131297024;

  private View view2131299782;

  private View view2131297705;

  private View view2131297702;

  private View view2131297583;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public AddMarketActivity_ViewBinding(AddMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMarketActivity_ViewBinding(final AddMarketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the quoted field and method text if
    // source has no such id; castView then fails the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
    target.mTvUpload = Utils.castView(view, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    view2131299781 = view;
    // DebouncingOnClickListener drops further clicks until its posted reset runs on the main
    // thread, so a fast double tap on upload reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is only stored and gets no listener, so unbind only nulls the field and has
    // nothing to detach.
    target.mIamgeShare = Utils.findRequiredViewAsType(source, R.id.iamge_share, "field 'mIamgeShare'", GYImageView.class);
    view = Utils.findRequiredView(source, R.id.image_delete, "field 'mImageDelete' and method 'onViewClicked'");
    target.mImageDelete = Utils.castView(view, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
    view2131297024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_again, "field 'mTvUploadAgain' and method 'onViewClicked'");
    target.mTvUploadAgain = Utils.castView(view, R.id.tv_upload_again, "field 'mTvUploadAgain'", TextView.class);
    view2131299782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_title, "field 'mLayoutShareTitle' and method 'onViewClicked'");
    target.mLayoutShareTitle = Utils.castView(view, R.id.layout_share_title, "field 'mLayoutShareTitle'", LinearItemLayout.class);
    view2131297705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_abstract, "field 'mLayoutShareAbstract' and method 'onViewClicked'");
    target.mLayoutShareAbstract = Utils.castView(view, R.id.layout_share_abstract, "field 'mLayoutShareAbstract'", LinearItemLayout.class);
    view2131297702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_market_content, "field 'mLayoutMarketContent' and method 'onViewClicked'");
    target.mLayoutMarketContent = Utils.castView(view, R.id.layout_market_content, "field 'mLayoutMarketContent'", LinearItemLayout.class);
    view2131297583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_button is bound for clicks only; onViewClicked tells it apart by view id.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
    view2131298820 = view;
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
    // Copying then nulling the field before clearing anything makes a second unbind hit the check
    // and throw instead of touching views twice.
    AddMarketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view tree once unbound.
    target.mTvUpload = null;
    target.mIamgeShare = null;
    target.mImageDelete = null;
    target.mTvUploadAgain = null;
    target.mLayoutShareTitle = null;
    target.mLayoutShareAbstract = null;
    target.mLayoutMarketContent = null;

    // Every listener captures target, so removing each listener breaks the view's hold on the
    // activity.
    view2131299781.setOnClickListener(null);
    view2131299781 = null;
    view2131297024.setOnClickListener(null);
    view2131297024 = null;
    view2131299782.setOnClickListener(null);
    view2131299782 = null;
    view2131297705.setOnClickListener(null);
    view2131297705 = null;
    view2131297702.setOnClickListener(null);
    view2131297702 = null;
    view2131297583.setOnClickListener(null);
    view2131297583 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
