/*
 * Connects the views of a GroupInfoActivity layout to the activity's fields and sends clicks on
 * five views to its onViewClicked method, through Butterknife's Unbinder contract. The constructor
 * looks up each required view in the source tree and casts the seven field views to their declared
 * types. It keeps the five clickable views in its own fields so unbind can detach their listeners
 * later. unbind must run once; after it, the activity's fields and the stored views are all null.
 */
package com.teldetor.businesscard.group.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  private View viewTvEdit;
  private View viewLayoutCreator;
  private View viewLayoutQr;
  private View viewLeftButton;
  private View viewRightButton;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mGroupLogo = Utils.findRequiredViewAsType(source, R.id.group_logo, "field 'mGroupLogo'", GYImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvGroupNumber = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'mTvGroupNumber'", TextView.class);
    target.mImageCreatorHead = Utils.findRequiredViewAsType(source, R.id.image_creator_head, "field 'mImageCreatorHead'", GYImageView.class);
    target.mTvCreatorName = Utils.findRequiredViewAsType(source, R.id.tv_creator_name, "field 'mTvCreatorName'", TextView.class);
    target.mTvGroupInfo = Utils.findRequiredViewAsType(source, R.id.tv_group_info, "field 'mTvGroupInfo'", TextView.class);
    // tv_edit is both a bound field and a click target, so it is found as a plain View, kept for
    // unbind, and only then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onViewClicked'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    viewTvEdit = view;
    // All five listeners call the same onViewClicked, which must tell the views apart by id; the
    // debouncing listener drops clicks that follow too closely on an earlier debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_creator is only a click target and fills no activity field, but findRequiredView
    // still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.layout_creator, "method 'onViewClicked'");
    viewLayoutCreator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qr, "method 'onViewClicked'");
    viewLayoutQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    viewLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
    viewRightButton = view;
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
    GroupInfoActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the steps below means the binding counts as cleared even if a later
    // step fails.
    this.target = null;

    target.mGroupLogo = null;
    target.mTvGroupName = null;
    target.mTvGroupNumber = null;
    target.mImageCreatorHead = null;
    target.mTvCreatorName = null;
    target.mTvGroupInfo = null;
    target.mTvEdit = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity and would otherwise keep it reachable from the views.
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewLayoutCreator.setOnClickListener(null);
    viewLayoutCreator = null;
    viewLayoutQr.setOnClickListener(null);
    viewLayoutQr = null;
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
  }
}
