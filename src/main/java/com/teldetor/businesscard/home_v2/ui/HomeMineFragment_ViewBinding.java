/*
 * Connects HomeMineFragment's annotated view fields to views in the inflated layout and routes
 * clicks on seventeen views to the fragment's onClick. The constructor looks up each view by id
 * and casts it to its field's type; for each clickable view it keeps a private reference and
 * installs a debouncing listener. unbind undoes this by clearing the fragment's fields, removing
 * every listener and dropping the kept references, and it may succeed only once per binding.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; once set to null it marks the binding as cleared, and a
   * second unbind then throws.
   */
  private HomeMineFragment target;

  /**
   * Each of these view fields holds one clickable view, kept only so that unbind can remove its
   * click listener later.
   */
  private View view2131297693;

  private View view2131297511;

  private View view2131297768;

  private View view2131297757;

  private View view2131297462;

  private View view2131297642;

  private View view2131297698;

  private View view2131297756;

  private View view2131297613;

  private View view2131297533;

  private View view2131297498;

  private View view2131297479;

  private View view2131297528;

  private View view2131297652;

  private View view2131297632;

  private View view2131297685;

  private View view2131297587;

  @UiThread
  public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and is used only in the error raised when the view is
    // missing or has the wrong type.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", GYImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.imageVerify = Utils.findRequiredViewAsType(source, R.id.image_verify, "field 'imageVerify'", ImageView.class);
    target.textPosition = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'textPosition'", TextView.class);
    target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    // For a row that is both a field and a click target, the view is looked up once, cast for the
    // field, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_self_assist, "field 'layoutAgentService' and method 'onClick'");
    target.layoutAgentService = Utils.castView(view, R.id.layout_self_assist, "field 'layoutAgentService'", CommonLinearItem.class);
    view2131297693 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which picks the action by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_customer_service, "field 'layoutCustomerService' and method 'onClick'");
    target.layoutCustomerService = Utils.castView(view, R.id.layout_customer_service, "field 'layoutCustomerService'", CommonLinearItem.class);
    view2131297511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wallet, "field 'layoutWallet' and method 'onClick'");
    target.layoutWallet = Utils.castView(view, R.id.layout_wallet, "field 'layoutWallet'", CommonLinearItem.class);
    view2131297768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_point, "field 'layoutUserPoint' and method 'onClick'");
    target.layoutUserPoint = Utils.castView(view, R.id.layout_user_point, "field 'layoutUserPoint'", CommonLinearItem.class);
    view2131297757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_agent, "field 'layoutAgent' and method 'onClick'");
    target.layoutAgent = Utils.castView(view, R.id.layout_agent, "field 'layoutAgent'", CommonLinearItem.class);
    view2131297462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agent container, promoter container and scroll view are only assigned to fields; they
    // get no click listener and no kept reference.
    target.layoutContainerAgent = Utils.findRequiredViewAsType(source, R.id.layout_container_agent, "field 'layoutContainerAgent'", LinearDividerLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_promoter, "field 'layoutPromoter' and method 'onClick'");
    target.layoutPromoter = Utils.castView(view, R.id.layout_promoter, "field 'layoutPromoter'", CommonLinearItem.class);
    view2131297642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vPromoter = Utils.findRequiredView(source, R.id.container_promoter, "field 'vPromoter'");
    view = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting' and method 'onClick'");
    target.layoutSetting = Utils.castView(view, R.id.layout_setting, "field 'layoutSetting'", CommonLinearItem.class);
    view2131297698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    // From here on the views are click targets only, with no fragment field, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.layout_user, "method 'onClick'");
    view2131297756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'onClick'");
    view2131297613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group, "method 'onClick'");
    view2131297533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contacts, "method 'onClick'");
    view2131297498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_boss, "method 'onClick'");
    view2131297479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onClick'");
    view2131297528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_purchase_record, "method 'onClick'");
    view2131297652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_play_record, "method 'onClick'");
    view2131297632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_scan, "method 'onClick'");
    view2131297685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mine_group, "method 'onClick'");
    view2131297587 = view;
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
    // The target is copied to a local variable and the field is nulled first, so any later call
    // fails the check above instead of clearing fields twice.
    HomeMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null; showBadge in the fragment checks two of
    // them for null before using them.
    target.imageAvatar = null;
    target.textName = null;
    target.imageVerify = null;
    target.textPosition = null;
    target.layoutContent = null;
    target.layoutAgentService = null;
    target.layoutCustomerService = null;
    target.layoutWallet = null;
    target.layoutUserPoint = null;
    target.layoutAgent = null;
    target.layoutContainerAgent = null;
    target.layoutPromoter = null;
    target.vPromoter = null;
    target.layoutSetting = null;
    target.mNestedScrollView = null;

    // Removing each listener matters because the anonymous listeners capture the fragment, so
    // views that outlive the binding would otherwise keep it reachable.
    view2131297693.setOnClickListener(null);
    view2131297693 = null;
    view2131297511.setOnClickListener(null);
    view2131297511 = null;
    view2131297768.setOnClickListener(null);
    view2131297768 = null;
    view2131297757.setOnClickListener(null);
    view2131297757 = null;
    view2131297462.setOnClickListener(null);
    view2131297462 = null;
    view2131297642.setOnClickListener(null);
    view2131297642 = null;
    view2131297698.setOnClickListener(null);
    view2131297698 = null;
    view2131297756.setOnClickListener(null);
    view2131297756 = null;
    view2131297613.setOnClickListener(null);
    view2131297613 = null;
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
    view2131297498.setOnClickListener(null);
    view2131297498 = null;
    view2131297479.setOnClickListener(null);
    view2131297479 = null;
    view2131297528.setOnClickListener(null);
    view2131297528 = null;
    view2131297652.setOnClickListener(null);
    view2131297652 = null;
    view2131297632.setOnClickListener(null);
    view2131297632 = null;
    view2131297685.setOnClickListener(null);
    view2131297685 = null;
    view2131297587.setOnClickListener(null);
    view2131297587 = null;
  }
}
