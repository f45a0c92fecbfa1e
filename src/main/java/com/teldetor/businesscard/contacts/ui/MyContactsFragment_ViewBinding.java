/*
 * Connects MyContactsFragment's annotated fields and its click handler to the views of an inflated
 * layout, and later releases them. The constructor looks up each id under source, casts the view
 * to the field's type and stores it in the fragment. btn_all, btn_phone, btn_group and
 * btn_import_people also get a listener that forwards to onViewClicked. Those four button views
 * are also kept here, so unbind can remove their listeners after clearing the fragment's fields.
 */
package com.teldetor.businesscard.contacts.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.mobilecard.R;

public class MyContactsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; set to null by unbind, which marks the bindings as cleared.
   */
  private MyContactsFragment target;

  private View allClickView;

  private View phoneClickView;

  private View groupClickView;

  private View importClickView;

  @UiThread
  public MyContactsFragment_ViewBinding(final MyContactsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with a message built from the
    // description string, when the id is absent or of another type, so a layout lacking any of
    // these ids fails here rather than later with a null field.
    target.laySearchView = Utils.findRequiredViewAsType(source, R.id.lay_searchView, "field 'laySearchView'", SearchView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // The same view is passed to castView and to setOnClickListener, so the field and the listener
    // always refer to one instance; castView throws if it is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    allClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the one
    // it just accepted, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btnPhone' and method 'onViewClicked'");
    target.btnPhone = Utils.castView(view, R.id.btn_phone, "field 'btnPhone'", Button.class);
    phoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vHLineTop = Utils.findRequiredView(source, R.id.v_h_line_top, "field 'vHLineTop'");
    target.lvGroup = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lvGroup'", ListView.class);
    target.vHLineBottom = Utils.findRequiredView(source, R.id.v_h_line_bottom, "field 'vHLineBottom'");
    view = Utils.findRequiredView(source, R.id.btn_group, "field 'btnGroup' and method 'onViewClicked'");
    target.btnGroup = Utils.castView(view, R.id.btn_group, "field 'btnGroup'", Button.class);
    groupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopShow = Utils.findRequiredViewAsType(source, R.id.tv_top_show, "field 'tvTopShow'", TextView.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_contact_container, "field 'viewContainer'", FrameLayout.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
    target.ivImgPeople = Utils.findRequiredViewAsType(source, R.id.iv_img_people, "field 'ivImgPeople'", ImageView.class);
    target.tvWarnInfo = Utils.findRequiredViewAsType(source, R.id.tv_warn_info, "field 'tvWarnInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_import_people, "field 'btnImportPeople' and method 'onViewClicked'");
    target.btnImportPeople = Utils.castView(view, R.id.btn_import_people, "field 'btnImportPeople'", Button.class);
    importClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutPhoneTishi = Utils.findRequiredViewAsType(source, R.id.mLayoutPhoneTishi, "field 'mLayoutPhoneTishi'", RelativeLayout.class);
    target.tvMidInfo = Utils.findRequiredViewAsType(source, R.id.tv_mid_info, "field 'tvMidInfo'", TextView.class);
    target.tvFloat = Utils.findRequiredViewAsType(source, R.id.tv_float, "field 'tvFloat'", TextView.class);
    target.lvSearchContainer = Utils.findRequiredViewAsType(source, R.id.lv_search_container, "field 'lvSearchContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyContactsFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the bindings count as cleared from this point on.
    this.target = null;

    target.laySearchView = null;
    target.vLine = null;
    target.btnAll = null;
    target.btnPhone = null;
    target.vHLineTop = null;
    target.lvGroup = null;
    target.vHLineBottom = null;
    target.btnGroup = null;
    target.tvTopShow = null;
    target.viewContainer = null;
    target.sidebar = null;
    target.ivImgPeople = null;
    target.tvWarnInfo = null;
    target.btnImportPeople = null;
    target.mLayoutPhoneTishi = null;
    target.tvMidInfo = null;
    target.tvFloat = null;
    target.lvSearchContainer = null;

    // Listeners are removed through the views kept here, because the fragment's button fields were
    // nulled just above.
    allClickView.setOnClickListener(null);
    allClickView = null;
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    groupClickView.setOnClickListener(null);
    groupClickView = null;
    importClickView.setOnClickListener(null);
    importClickView = null;
  }
}
