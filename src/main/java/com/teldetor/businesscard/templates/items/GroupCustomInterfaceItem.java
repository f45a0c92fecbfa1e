/*
 * Handles the "CUSTOM_INTERFACE" code. The item is shown only when the base check passes and the
 * profile carries a customer interface URL, sharing is turned off, and a native start does
 * nothing.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupCustomInterfaceItem extends TemplateItem.Impl {


    @Override
    public boolean match(String code) {
        return "CUSTOM_INTERFACE".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // A null, empty or blank customerInterfaceUrl hides the item regardless of role.
        return super.hasAuth(groupProfile, userRole)
                && StringUtil.isNotBlank(groupProfile.auth.customerInterfaceUrl);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
    }

}
