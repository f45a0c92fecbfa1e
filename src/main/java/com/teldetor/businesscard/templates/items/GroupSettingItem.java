/*
 * Template entry for CIRCLE_SET that keeps the base permission check. A tap starts
 * GroupSettingActivity with the group id.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupSettingItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_SET".equals(item_code);
    }

    @Override
    public void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // The group must be non-null, since only group.id is read and handed over.
        GroupSettingActivity.start(context, group.id);
    }

}
