/*
 * Handles the "CIRCLE_AD" code. The item is shown only when the base access check passes and the
 * profile carries an ad URL, sharing is turned off, and a native start does nothing.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupAdItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_AD".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // Both conditions must hold. A null, empty or blank adUrl hides the item even when the
        // role passes.
        return super.hasAuth(groupProfile, userRole)
                && StringUtil.isNotBlank(groupProfile.auth.adUrl);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
    }

}
