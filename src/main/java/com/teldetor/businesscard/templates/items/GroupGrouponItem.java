/*
 * Handles the "CIRCLE_GROUPON" code. Access needs the base role check plus a groupon URL,
 * certificated() reports true, sharing is turned off, and a native start does nothing.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupGrouponItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_GROUPON".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // A null, empty or blank grouponUrl hides the item regardless of role.
        return super.hasAuth(groupProfile, userRole)
                && StringUtil.isNotBlank(groupProfile.auth.grouponUrl);
    }

    @Override
    public boolean certificated() {
        return true;
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
    }

}
