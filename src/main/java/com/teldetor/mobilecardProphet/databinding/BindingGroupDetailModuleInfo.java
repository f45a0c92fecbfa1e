/*
 * Binds a group profile card: logo, verify badge, name, code, intro, and chat, join and sign-in
 * panels. It holds the views by field and keeps the bound GroupProfileBean. The inflate and bind
 * overloads all end in DataBindingUtil calls for R.layout.group_detail_module_info. When no
 * component is passed, they use the default DataBindingComponent. The mapper then hands back
 * BindingGroupDetailModuleInfoImpl, which does the actual work behind setGroup.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecardProphet.R;
import com.teldetor.widget.BorderView;

public abstract class BindingGroupDetailModuleInfo extends ViewDataBinding {
  @NonNull
  public final GYImageView imgLogo;

  @NonNull
  public final ImageView imgVerify;

  @NonNull
  public final BorderView layoutChat;

  @NonNull
  public final BorderView layoutJoinGroup;

  @NonNull
  public final BorderView layoutSignIn;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  /**
   * Read by getGroup and written only through the subclass's setGroup, which also marks the
   * binding dirty.
   */
  @Bindable
  protected GroupProfileBean mGroup;

  /**
   * The views arrive already located by the subclass from the mapped bindings array; this
   * constructor only stores them.
   */
  protected BindingGroupDetailModuleInfo(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, GYImageView imgLogo, ImageView imgVerify, BorderView layoutChat,
      BorderView layoutJoinGroup, BorderView layoutSignIn, TextView tvCode, TextView tvInfo,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLogo = imgLogo;
    this.imgVerify = imgVerify;
    this.layoutChat = layoutChat;
    this.layoutJoinGroup = layoutJoinGroup;
    this.layoutSignIn = layoutSignIn;
    this.tvCode = tvCode;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  /**
   * The implementation stores the value, flags a change and schedules a rebind; a null group is
   * accepted.
   */
  public abstract void setGroup(@Nullable GroupProfileBean group);

  @Nullable
  public GroupProfileBean getGroup() {
    return mGroup;
  }

  /**
   * Passing attachToRoot true adds the inflated root to root, as LayoutInflater does.
   */
  @NonNull
  public static BindingGroupDetailModuleInfo inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindingGroupDetailModuleInfo inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (BindingGroupDetailModuleInfo)DataBindingUtil.inflate(inflater, R.layout.group_detail_module_info, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static BindingGroupDetailModuleInfo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere.
   */
  @NonNull
  public static BindingGroupDetailModuleInfo inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (BindingGroupDetailModuleInfo)DataBindingUtil.inflate(inflater, R.layout.group_detail_module_info, null, false, bindingComponent);
  }

  @NonNull
  public static BindingGroupDetailModuleInfo bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that was already inflated from group_detail_module_info. The cast relies on the
   * mapper returning this layout's binding, and the mapper throws if the view's tag names a
   * different layout.
   */
  @NonNull
  public static BindingGroupDetailModuleInfo bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (BindingGroupDetailModuleInfo)bind(bindingComponent, view, R.layout.group_detail_module_info);
  }
}
