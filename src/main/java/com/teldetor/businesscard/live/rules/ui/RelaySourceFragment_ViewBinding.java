/*
 * Binds RelaySourceFragment's group views, rule views, loading layer, title and divider lines by
 * id into the fragment's fields. Both the group row and the rule row get a debouncing click
 * listener that forwards to the fragment's onClick, which picks the action by view id. The two
 * clicked views are kept in fields of their own. unbind nulls every field it set, detaches both
 * listeners, and throws if it runs a second time.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class RelaySourceFragment_ViewBinding implements Unbinder {
  private RelaySourceFragment target;

  /**
   * Group row, kept so unbind can remove its listener.
   */
  private View view1144;

  /**
   * Rule row, kept for the same reason.
   */
  private View view1147;

  @UiThread
  public RelaySourceFragment_ViewBinding(final RelaySourceFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here with a message naming the field.
    target.mGroupLogo = Utils.findRequiredViewAsType(source, R.id.group_logo, "field 'mGroupLogo'", GYImageView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    target.mGroupCreater = Utils.findRequiredViewAsType(source, R.id.group_manager, "field 'mGroupCreater'", TextView.class);
    target.mGroupCode = Utils.findRequiredViewAsType(source, R.id.group_code, "field 'mGroupCode'", TextView.class);
    // The group row is both stored in a field and wired to onClick.
    view = Utils.findRequiredView(source, R.id.layout_group, "field 'mLayoutGroup' and method 'onClick'");
    target.mLayoutGroup = Utils.castView(view, R.id.layout_group, "field 'mLayoutGroup'", RelativeLayout.class);
    view1144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelayRule = Utils.findRequiredViewAsType(source, R.id.relay_rule, "field 'mRelayRule'", TextView.class);
    // The rule row is the second click source; onClick tells it apart from the group row by id.
    view = Utils.findRequiredView(source, R.id.layout_relay_rule, "field 'mLayoutRelayRule' and method 'onClick'");
    target.mLayoutRelayRule = Utils.castView(view, R.id.layout_relay_rule, "field 'mLayoutRelayRule'", RelativeLayout.class);
    view1147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The loading layer comes from a library resource id, not from the app's own R class.
    target.loading = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_loading, "field 'loading'", FrameLayout.class);
    target.textRuleTittle = Utils.findRequiredViewAsType(source, R.id.text_rule_tittle, "field 'textRuleTittle'", TextView.class);
    // The divider lines are plain View fields, so they are looked up without a type cast.
    target.lineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'lineBottom'");
    target.lineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'lineTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RelaySourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.mGroupLogo = null;
    target.mGroupName = null;
    target.mGroupCreater = null;
    target.mGroupCode = null;
    target.mLayoutGroup = null;
    target.mRelayRule = null;
    target.mLayoutRelayRule = null;
    target.loading = null;
    target.textRuleTittle = null;
    target.lineBottom = null;
    target.lineTop = null;

    // Both listeners are removed before their references are dropped.
    view1144.setOnClickListener(null);
    view1144 = null;
    view1147.setOnClickListener(null);
    view1147 = null;
  }
}
