/*
 * Handles the "CIRCLE_MNG_NAV_APPLICATION" code with the base access rule. A native start opens
 * GroupAppsModuleActivity for the group id, passing null as the third argument.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.ui.GroupAppsModuleActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupApplicationItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_MNG_NAV_APPLICATION".equals(code);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        GroupAppsModuleActivity.start(context, groupProfile.id, null);
    }
}
