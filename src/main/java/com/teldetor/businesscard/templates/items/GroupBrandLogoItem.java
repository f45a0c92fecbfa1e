/*
 * Handles the "CIRCLE_BRAND" code. The item is shown only when the base check passes and the
 * profile carries a brand logo URL, sharing is turned off, and a native start does nothing.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupBrandLogoItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_BRAND".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // A null, empty or blank circleBrandLogoUrl hides the item regardless of role.
        return super.hasAuth(groupProfile, userRole)
                && StringUtil.isNotBlank(groupProfile.auth.circleBrandLogoUrl);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
    }

}
