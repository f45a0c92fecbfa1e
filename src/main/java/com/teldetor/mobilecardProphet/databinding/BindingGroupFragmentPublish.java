/*
 * Holds the views for the group publish screen: close and switch icons, group logo and name, a
 * loading view, a refreshable recycler list and a plain switch delegate view. It also keeps two
 * bindable variables, a GroupBean and the owning GroupPublishFragment. Both are read through
 * getters and written only through the abstract setters that the mapper's
 * BindingGroupFragmentPublishImpl provides. The inflate and bind overloads resolve
 * R.layout.group_fragment_publish through DataBindingUtil, and fill in the default
 * DataBindingComponent when none is passed.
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

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.ui.GroupPublishFragment;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecardProphet.R;
import com.teldetor.widget.LoadingView;

public abstract class BindingGroupFragmentPublish extends ViewDataBinding {
  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final GYImageView imgGroupLogo;

  @NonNull
  public final ImageView imgSwitch;

  @NonNull
  public final LoadingView layoutLoading;

  @NonNull
  public final RecyclerListView layoutRecycler;

  @NonNull
  public final RefreshLayout layoutRefresh;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Typed as a plain View rather than a widget subclass.
   */
  @NonNull
  public final View viewSwitchDelegate;

  /**
   * This is a GroupBean, not the GroupProfileBean used by the detail card, so the two bindings
   * cannot share a group object.
   */
  @Bindable
  protected GroupBean mGroup;

  /**
   * Lets the layout reach the fragment that owns this binding. It is set through setFragment under
   * BR.fragment (2).
   */
  @Bindable
  protected GroupPublishFragment mFragment;

  /**
   * All nine views come in ready-made from the subclass; this constructor assigns them and nothing
   * else.
   */
  protected BindingGroupFragmentPublish(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView imgClose, GYImageView imgGroupLogo, ImageView imgSwitch,
      LoadingView layoutLoading, RecyclerListView layoutRecycler, RefreshLayout layoutRefresh,
      TextView tvGroupName, TextView tvSwitch, View viewSwitchDelegate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClose = imgClose;
    this.imgGroupLogo = imgGroupLogo;
    this.imgSwitch = imgSwitch;
    this.layoutLoading = layoutLoading;
    this.layoutRecycler = layoutRecycler;
    this.layoutRefresh = layoutRefresh;
    this.tvGroupName = tvGroupName;
    this.tvSwitch = tvSwitch;
    this.viewSwitchDelegate = viewSwitchDelegate;
  }

  /**
   * The subclass supplies the storage and rebind behaviour; the getter only returns the last
   * stored value.
   */
  public abstract void setGroup(@Nullable GroupBean group);

  @Nullable
  public GroupBean getGroup() {
    return mGroup;
  }

  public abstract void setFragment(@Nullable GroupPublishFragment fragment);

  @Nullable
  public GroupPublishFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static BindingGroupFragmentPublish inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindingGroupFragmentPublish inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (BindingGroupFragmentPublish)DataBindingUtil.inflate(inflater, R.layout.group_fragment_publish, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static BindingGroupFragmentPublish inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view itself.
   */
  @NonNull
  public static BindingGroupFragmentPublish inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (BindingGroupFragmentPublish)DataBindingUtil.inflate(inflater, R.layout.group_fragment_publish, null, false, bindingComponent);
  }

  @NonNull
  public static BindingGroupFragmentPublish bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view's root must carry the "layout/group_fragment_publish_0" tag, or the mapper throws
   * instead of returning a binding.
   */
  @NonNull
  public static BindingGroupFragmentPublish bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (BindingGroupFragmentPublish)bind(bindingComponent, view, R.layout.group_fragment_publish);
  }
}
