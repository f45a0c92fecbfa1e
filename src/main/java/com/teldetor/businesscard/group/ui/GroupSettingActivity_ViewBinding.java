/*
 * Binds a GroupSettingActivity's views into the activity's fields and sends clicks on ten of those
 * views to its single onViewClicked handler, then undoes both in unbind. The constructor looks up
 * each id under one root view; views that also get a click listener are kept in this binder's own
 * fields so unbind can detach them later. Each listener is a DebouncingOnClickListener, so rapid
 * repeat clicks are dropped before they reach the activity. unbind works once per binder: it nulls
 * target, so a second call throws IllegalStateException.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.item.PlaneCheckableItem;
import com.teldetor.businesscard.widget.item.PlaneTextItem;

public class GroupSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private GroupSettingActivity target;

  /**
   * This and the other View fields below are held only so unbind can remove the click listener
   * that the constructor set on the same view.
   */
  private View jionGroupAuthView;

  private View visitGroupContentView;

  private View bannedMsgView;

  private View tvOutLiveaccountView;

  private View layoutWatermarkView;

  private View layoutGroupNameView;

  private View layoutEditGroupView;

  private View layoutEditNoticeView;

  /**
   * left_button and right_button have no field on the activity, so these two references are the
   * only handles kept on them.
   */
  private View leftButtonView;

  private View rightButtonView;

  @UiThread
  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    // Uses the window's decor view as root so ids are searched across the whole window;
    // setContentView must already have run, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    View view;
    // The action_bar id comes from com.teldetor.base.R and the others from com.teldetor.mobilecard.R. A
    // missing id throws, and the quoted text names the field in that error.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    // Lookup and cast are split so the uncast view can be kept for unbind; castView throws if the
    // view found is not a PlaneTextItem.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.jion_group_auth, "field 'mJionGroupAuth' and method 'onViewClicked'");
    target.mJionGroupAuth = Utils.castView(view, com.teldetor.mobilecard.R.id.jion_group_auth, "field 'mJionGroupAuth'", PlaneTextItem.class);
    jionGroupAuthView = view;
    // Every listener in this class calls the same onViewClicked, so the activity must tell the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.visit_group_content, "field 'mVisitGroupContent' and method 'onViewClicked'");
    target.mVisitGroupContent = Utils.castView(view, com.teldetor.mobilecard.R.id.visit_group_content, "field 'mVisitGroupContent'", PlaneTextItem.class);
    visitGroupContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only: no listener is set, so clicks on visit_card_eachother and tv_tip
    // never reach onViewClicked through this binder.
    target.mVisitCardEachother = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.visit_card_eachother, "field 'mVisitCardEachother'", PlaneCheckableItem.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_tip, "field 'mTvTip'", TextView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.banned_msg, "field 'mBannedMsg' and method 'onViewClicked'");
    target.mBannedMsg = Utils.castView(view, com.teldetor.mobilecard.R.id.banned_msg, "field 'mBannedMsg'", PlaneCheckableItem.class);
    bannedMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTipBanned = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_tip_banned, "field 'mTvTipBanned'", TextView.class);
    // top_group_msg and abandon_msg are field-only too, unlike banned_msg above which also
    // forwards clicks.
    target.mTopGroupMsg = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.top_group_msg, "field 'mTopGroupMsg'", PlaneCheckableItem.class);
    target.mAbandonMsg = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.abandon_msg, "field 'mAbandonMsg'", PlaneCheckableItem.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_out_liveaccount, "field 'mTvOutLiveaccount' and method 'onViewClicked'");
    target.mTvOutLiveaccount = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_out_liveaccount, "field 'mTvOutLiveaccount'", TextView.class);
    tvOutLiveaccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_watermark, "field 'mLayoutWatermark' and method 'onViewClicked'");
    target.mLayoutWatermark = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_watermark, "field 'mLayoutWatermark'", PlaneTextItem.class);
    layoutWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_group_name, "field 'mLayoutGroupName' and method 'onViewClicked'");
    target.mLayoutGroupName = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_group_name, "field 'mLayoutGroupName'", LinearItemLayout.class);
    layoutGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_edit_group, "field 'mLayoutEditGroup' and method 'onViewClicked'");
    target.mLayoutEditGroup = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_edit_group, "field 'mLayoutEditGroup'", LinearItemLayout.class);
    layoutEditGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_edit_notice, "field 'mLayoutEditNotice' and method 'onViewClicked'");
    target.mLayoutEditNotice = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_edit_notice, "field 'mLayoutEditNotice'", LinearItemLayout.class);
    layoutEditNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Kept as a plain View with no cast and no listener.
    target.mViewTopGroupMsg = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.view_top_group_msg, "field 'mViewTopGroupMsg'");
    // Listener only: the description names just the method because there is no field to fill.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as left_button: no field, click forwarded to onViewClicked.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onViewClicked'");
    rightButtonView = view;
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
    GroupSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mActionBar = null;
    target.mJionGroupAuth = null;
    target.mVisitGroupContent = null;
    target.mVisitCardEachother = null;
    target.mTvTip = null;
    target.mBannedMsg = null;
    target.mTvTipBanned = null;
    target.mTopGroupMsg = null;
    target.mAbandonMsg = null;
    target.mTvOutLiveaccount = null;
    target.mLayoutWatermark = null;
    target.mLayoutGroupName = null;
    target.mLayoutEditGroup = null;
    target.mLayoutEditNotice = null;
    target.mViewTopGroupMsg = null;

    // Removing each listener releases the anonymous listener, which holds the activity through the
    // captured target.
    jionGroupAuthView.setOnClickListener(null);
    jionGroupAuthView = null;
    visitGroupContentView.setOnClickListener(null);
    visitGroupContentView = null;
    bannedMsgView.setOnClickListener(null);
    bannedMsgView = null;
    tvOutLiveaccountView.setOnClickListener(null);
    tvOutLiveaccountView = null;
    layoutWatermarkView.setOnClickListener(null);
    layoutWatermarkView = null;
    layoutGroupNameView.setOnClickListener(null);
    layoutGroupNameView = null;
    layoutEditGroupView.setOnClickListener(null);
    layoutEditGroupView = null;
    layoutEditNoticeView.setOnClickListener(null);
    layoutEditNoticeView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
