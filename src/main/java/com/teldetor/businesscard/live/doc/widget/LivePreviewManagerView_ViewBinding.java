/*
 * Binds five buttons of a LivePreviewManagerView layout to the view's fields and sends every
 * button's clicks to the view's one onViewClicked handler. The constructor looks up each button by
 * id in the source view and casts it to Button. It stores the button on the target and keeps the
 * raw View in a private field so unbind can later detach its listener. unbind may run only once
 * per binding; it clears the target's fields, removes every listener and drops the stored views.
 */
package com.teldetor.businesscard.live.doc.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class LivePreviewManagerView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call is detected by this null.
   */
  private LivePreviewManagerView target;

  /**
   * Kept only so unbind can remove the click listener; the target's own field is cleared
   * separately.
   */
  private View btnShareView;
  private View btnRelayView;
  private View btnPptView;
  private View btnCreateView;
  private View btnLiveAuthView;

  @UiThread
  public LivePreviewManagerView_ViewBinding(LivePreviewManagerView target) {
    // Uses the target itself as the root to search, which fits when the target is the inflated
    // view that contains the buttons.
    this(target, target);
  }

  @UiThread
  public LivePreviewManagerView_ViewBinding(final LivePreviewManagerView target, View source) {
    this.target = target;

    View view;
    // If the id is absent from source, findRequiredView throws an exception naming this
    // description, so a layout missing a button fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
    btnShareView = view;
    // All five listeners call the same onViewClicked, so that handler must tell the buttons apart
    // from the clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relay, "field 'mBtnRelay' and method 'onViewClicked'");
    target.mBtnRelay = Utils.castView(view, R.id.btn_relay, "field 'mBtnRelay'", Button.class);
    btnRelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ppt, "field 'mBtnPpt' and method 'onViewClicked'");
    target.mBtnPpt = Utils.castView(view, R.id.btn_ppt, "field 'mBtnPpt'", Button.class);
    btnPptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'mBtnCreate' and method 'onViewClicked'");
    target.mBtnCreate = Utils.castView(view, R.id.btn_create, "field 'mBtnCreate'", Button.class);
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_live_auth, "field 'mBtnLiveAuth' and method 'onViewClicked'");
    target.mBtnLiveAuth = Utils.castView(view, R.id.btn_live_auth, "field 'mBtnLiveAuth'", Button.class);
    btnLiveAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePreviewManagerView target = this.target;
    // Stops a second unbind, which would otherwise reach the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnShare = null;
    target.mBtnRelay = null;
    target.mBtnPpt = null;
    target.mBtnCreate = null;
    target.mBtnLiveAuth = null;

    // Removing the listeners releases the anonymous listeners' reference to the captured target.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnRelayView.setOnClickListener(null);
    btnRelayView = null;
    btnPptView.setOnClickListener(null);
    btnPptView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    btnLiveAuthView.setOnClickListener(null);
    btnLiveAuthView = null;
  }
}
