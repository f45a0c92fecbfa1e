/*
 * Binds the views and click handling of ZMEyesLiveCreateActivity to a layout. The constructor
 * looks up each required view by id under a root view and casts it into the activity's field. For
 * clickable views it installs a debouncing listener that forwards the click to
 * target.onViewClicked. Every view that gets a listener is also kept in a private field so that
 * unbind can detach it. unbind clears the activity's view fields and listeners, and a second call
 * throws IllegalStateException.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

public class ZMEyesLiveCreateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings were already cleared, which is
   * how a repeated unbind is detected.
   */
  private ZMEyesLiveCreateActivity target;

  /**
   * This field and the eight below keep each view that received a click listener, so unbind can
   * remove it; views bound only as fields are not stored here.
   */
  private View view2131297021;

  private View view2131297677;

  private View view2131299105;

  private View view2131297577;

  private View view2131297572;

  private View view2131298722;

  private View view2131298718;

  private View view2131299109;

  private View view2131297087;

  @UiThread
  public ZMEyesLiveCreateActivity_ViewBinding(ZMEyesLiveCreateActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyesLiveCreateActivity_ViewBinding(final ZMEyesLiveCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.image_cover, "field 'mImageCover' and method 'onViewClicked'");
    target.mImageCover = Utils.castView(view, R.id.image_cover, "field 'mImageCover'", GYImageView.class);
    view2131297021 = view;
    // All nine listeners call the same onViewClicked, so the activity must tell the clicks apart
    // by view id; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reupdate, "field 'mLayoutReupdate' and method 'onViewClicked'");
    target.mLayoutReupdate = Utils.castView(view, R.id.layout_reupdate, "field 'mLayoutReupdate'", RelativeLayout.class);
    view2131297677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does lookup and cast in one step; no listener is attached, so no
    // reference is kept for unbind.
    target.mLayoutPreview = Utils.findRequiredViewAsType(source, R.id.layout_preview, "field 'mLayoutPreview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.text_cancel, "field 'mTextCancel' and method 'onViewClicked'");
    target.mTextCancel = Utils.castView(view, R.id.text_cancel, "field 'mTextCancel'", TextView.class);
    view2131299105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mTvLiveTitle'", TextView.class);
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_live_title, "field 'mLayoutLiveTitle' and method 'onViewClicked'");
    target.mLayoutLiveTitle = Utils.castView(view, R.id.layout_live_title, "field 'mLayoutLiveTitle'", LinearLayout.class);
    view2131297577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, so no cast and no type check are done.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    view = Utils.findRequiredView(source, R.id.layout_live_intro, "field 'mLayoutLiveIntro' and method 'onViewClicked'");
    target.mLayoutLiveIntro = Utils.castView(view, R.id.layout_live_intro, "field 'mLayoutLiveIntro'", PlaneTextItem.class);
    view2131297572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_set_type, "field 'mPtSetType' and method 'onViewClicked'");
    target.mPtSetType = Utils.castView(view, R.id.pt_set_type, "field 'mPtSetType'", PlaneTextItem.class);
    view2131298722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_set_live_way, "field 'mPtSetLiveWay' and method 'onViewClicked'");
    target.mPtSetLiveWay = Utils.castView(view, R.id.pt_set_live_way, "field 'mPtSetLiveWay'", PlaneTextItem.class);
    view2131298718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_create, "field 'mTextCreate' and method 'onViewClicked'");
    target.mTextCreate = Utils.castView(view, R.id.text_create, "field 'mTextCreate'", TextView.class);
    view2131299109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewSetType = Utils.findRequiredView(source, R.id.view_set_type, "field 'mViewSetType'");
    target.mViewLiveWay = Utils.findRequiredView(source, R.id.view_live_way, "field 'mViewLiveWay'");
    target.mLayoutSelectPhoto = Utils.findRequiredViewAsType(source, R.id.layout_select_photo, "field 'mLayoutSelectPhoto'", RelativeLayout.class);
    target.mLayoutSelectPhotoBg = Utils.findRequiredViewAsType(source, R.id.layout_select_photo_bg, "field 'mLayoutSelectPhotoBg'", RelativeLayout.class);
    // This view has a click handler but no field on the activity; it is still stored so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.image_select_photo, "method 'onViewClicked'");
    view2131297087 = view;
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
    // Copies the target locally and nulls the field first, so a later call sees the cleared state
    // and throws.
    ZMEyesLiveCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound view field on the activity is null, so activity code that runs
    // after unbind must not rely on these views.
    target.mImageCover = null;
    target.mLayoutReupdate = null;
    target.mLayoutPreview = null;
    target.mTextCancel = null;
    target.mTvLiveTitle = null;
    target.mEditTitle = null;
    target.mLayoutLiveTitle = null;
    target.mView = null;
    target.mLayoutLiveIntro = null;
    target.mPtSetType = null;
    target.mPtSetLiveWay = null;
    target.mTextCreate = null;
    target.mViewSetType = null;
    target.mViewLiveWay = null;
    target.mLayoutSelectPhoto = null;
    target.mLayoutSelectPhotoBg = null;

    // Each anonymous listener captures the target activity, so clearing the listeners breaks the
    // views' link back to it.
    view2131297021.setOnClickListener(null);
    view2131297021 = null;
    view2131297677.setOnClickListener(null);
    view2131297677 = null;
    view2131299105.setOnClickListener(null);
    view2131299105 = null;
    view2131297577.setOnClickListener(null);
    view2131297577 = null;
    view2131297572.setOnClickListener(null);
    view2131297572 = null;
    view2131298722.setOnClickListener(null);
    view2131298722 = null;
    view2131298718.setOnClickListener(null);
    view2131298718 = null;
    view2131299109.setOnClickListener(null);
    view2131299109 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
  }
}
