/*
 * Shows a group's profile in a data-bound info layout inflated into the module's root.
 */
package com.teldetor.businesscard.templates.modules.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.mobilecardProphet.databinding.BindingGroupDetailModuleInfo;
import com.teldetor.zm.component.UiModule;

public class GroupHomeInfoUiModule extends UiModule {

    private GroupProfileBean mGroup;
    private BindingGroupDetailModuleInfo mBinding;

    public GroupHomeInfoUiModule(LifecycleOwner owner, GroupProfileBean group) {
        super(owner);
        mGroup = group;
    }

    @Override
    public void setRoot(View root) {
        super.setRoot(root);

        // attachToRoot is true, so root must be a ViewGroup, and each setRoot call appends another
        // copy of the layout.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), com.teldetor.mobilecard.R.layout.group_detail_module_info, (ViewGroup) root, true);
        mBinding.setGroup(mGroup);
    }
}
