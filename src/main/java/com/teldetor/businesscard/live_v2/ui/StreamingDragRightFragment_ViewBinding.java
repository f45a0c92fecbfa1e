/*
 * ButterKnife view binding for StreamingDragRightFragment. The constructor finds each required
 * view in the inflated layout by id, casts it into the fragment's field, and for clickable views
 * keeps a reference and attaches a debouncing listener that forwards to onViewClicked. unbind
 * reverses this by nulling the fragment's fields and detaching the listeners, and it can succeed
 * only once per binding.
 */
package com.teldetor.businesscard.live_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.mobilecard.R;

public class StreamingDragRightFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private StreamingDragRightFragment target;

  /**
   * Each of these views is kept only so unbind can detach its click listener; the list matches the
   * click-bound ids one to one.
   */
  private View streamingCloseView;
  private View btnChangeOrientationView;
  private View btnClearInfoView;
  private View selectDocView;
  private View streamingFullscreenView;
  private View cameraSwitchView;
  private View streamingBeautyView;
  private View btnConferenceView;
  private View badgeConferenceView;
  private View layoutConferenceView;
  private View streamingPushView;
  private View streamingShareView;
  private View layoutBtnView;
  private View chatContentView;
  private View tvInputView;

  /**
   * Expects source to be the root of the fragment's inflated layout and must run on the UI thread;
   * the fragment's fields are assigned directly, so they must stay non-private.
   */
  @UiThread
  public StreamingDragRightFragment_ViewBinding(final StreamingDragRightFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.streaming_close, "field 'mStreamingClose' and method 'onViewClicked'");
    // castView checks that the found view is a Button and reports the same description if it is
    // not.
    target.mStreamingClose = Utils.castView(view, R.id.streaming_close, "field 'mStreamingClose'", Button.class);
    streamingCloseView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, then calls
    // doClick, which passes the view to onViewClicked, where its id chooses the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_orientation, "field 'mBtnChangeOrientation' and method 'onViewClicked'");
    target.mBtnChangeOrientation = Utils.castView(view, R.id.btn_change_orientation, "field 'mBtnChangeOrientation'", Button.class);
    btnChangeOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_info, "field 'mClearInfo' and method 'onViewClicked'");
    target.mClearInfo = Utils.castView(view, R.id.btn_clear_info, "field 'mClearInfo'", Button.class);
    btnClearInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_doc, "field 'mSelectDoc' and method 'onViewClicked'");
    target.mSelectDoc = Utils.castView(view, R.id.select_doc, "field 'mSelectDoc'", Button.class);
    selectDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.streaming_fullscreen, "field 'mStreamingFullscreen' and method 'onViewClicked'");
    target.mStreamingFullscreen = Utils.castView(view, R.id.streaming_fullscreen, "field 'mStreamingFullscreen'", Button.class);
    streamingFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_switch, "field 'mCameraSwitch' and method 'onViewClicked'");
    target.mCameraSwitch = Utils.castView(view, R.id.camera_switch, "field 'mCameraSwitch'", Button.class);
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A beauty click reaches onViewClicked and then beautyClicked, the same method
    // onActivityCreated uses for its start-up callback.
    view = Utils.findRequiredView(source, R.id.streaming_beauty, "field 'mStreamingBeauty' and method 'onViewClicked'");
    target.mStreamingBeauty = Utils.castView(view, R.id.streaming_beauty, "field 'mStreamingBeauty'", Button.class);
    streamingBeautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A conference click goes to actionRtcListener, but onViewClicked returns early unless
    // actionsClickListener is also set.
    view = Utils.findRequiredView(source, R.id.btn_conference, "field 'mBtnConference' and method 'onViewClicked'");
    target.mBtnConference = Utils.castView(view, R.id.btn_conference, "field 'mBtnConference'", ImageView.class);
    btnConferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.badge_conference, "field 'mBadgeConference' and method 'onViewClicked'");
    target.mBadgeConference = Utils.castView(view, R.id.badge_conference, "field 'mBadgeConference'", BadgeView.class);
    badgeConferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_conference, "field 'mLayoutConference' and method 'onViewClicked'");
    target.mLayoutConference = Utils.castView(view, R.id.layout_conference, "field 'mLayoutConference'", RelativeLayout.class);
    layoutConferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.streaming_push, "field 'mStreamingPush' and method 'onViewClicked'");
    target.mStreamingPush = Utils.castView(view, R.id.streaming_push, "field 'mStreamingPush'", Button.class);
    streamingPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.streaming_share, "field 'mStreamingShare' and method 'onViewClicked'");
    target.mStreamingShare = Utils.castView(view, R.id.streaming_share, "field 'mStreamingShare'", Button.class);
    streamingShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mLayoutBtn is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.layout_btn, "field 'mLayoutBtn' and method 'onViewClicked'");
    target.mLayoutBtn = view;
    layoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap on chat_content reaches onViewClicked, which closes the chat input.
    view = Utils.findRequiredView(source, R.id.chat_content, "field 'mChatContent' and method 'onViewClicked'");
    target.mChatContent = Utils.castView(view, R.id.chat_content, "field 'mChatContent'", FrameLayout.class);
    chatContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound as fields only, with no click listener, so none of them is kept
    // for unbind.
    target.chatContainer = Utils.findRequiredView(source, R.id.chat_container, "field 'chatContainer'");
    target.tvChangeInfo = Utils.findRequiredViewAsType(source, R.id.tv_change_info_view, "field 'tvChangeInfo'", TextView.class);
    target.obtainScaleLay = Utils.findRequiredViewAsType(source, R.id.scale_obtain_lay, "field 'obtainScaleLay'", FrameLayout.class);
    // tv_input is bound last and gets a click listener like the earlier buttons; onViewClicked
    // opens the chat input from it.
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'mTvInput' and method 'onViewClicked'");
    target.mTvInput = Utils.castView(view, R.id.tv_input, "field 'mTvInput'", TextView.class);
    tvInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls all eighteen bound fields in the fragment and detaches all fifteen click listeners, so
   * neither object keeps views from the released layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    StreamingDragRightFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated call fails at the check above instead
    // of touching already-nulled views.
    this.target = null;

    target.mStreamingClose = null;
    target.mBtnChangeOrientation = null;
    target.mClearInfo = null;
    target.mSelectDoc = null;
    target.mStreamingFullscreen = null;
    target.mCameraSwitch = null;
    target.mStreamingBeauty = null;
    target.mBtnConference = null;
    target.mBadgeConference = null;
    target.mLayoutConference = null;
    target.mStreamingPush = null;
    target.mStreamingShare = null;
    target.mLayoutBtn = null;
    target.mChatContent = null;
    target.chatContainer = null;
    target.tvChangeInfo = null;
    target.obtainScaleLay = null;
    target.mTvInput = null;

    // Detaching each listener drops the view's reference to the anonymous listener, which captures
    // the fragment as target.
    streamingCloseView.setOnClickListener(null);
    streamingCloseView = null;
    btnChangeOrientationView.setOnClickListener(null);
    btnChangeOrientationView = null;
    btnClearInfoView.setOnClickListener(null);
    btnClearInfoView = null;
    selectDocView.setOnClickListener(null);
    selectDocView = null;
    streamingFullscreenView.setOnClickListener(null);
    streamingFullscreenView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    streamingBeautyView.setOnClickListener(null);
    streamingBeautyView = null;
    btnConferenceView.setOnClickListener(null);
    btnConferenceView = null;
    badgeConferenceView.setOnClickListener(null);
    badgeConferenceView = null;
    layoutConferenceView.setOnClickListener(null);
    layoutConferenceView = null;
    streamingPushView.setOnClickListener(null);
    streamingPushView = null;
    streamingShareView.setOnClickListener(null);
    streamingShareView = null;
    layoutBtnView.setOnClickListener(null);
    layoutBtnView = null;
    chatContentView.setOnClickListener(null);
    chatContentView = null;
    // tv_input is detached last, matching the order in which it was bound.
    tvInputView.setOnClickListener(null);
    tvInputView = null;
  }
}
