/*
 * Template entry for item code CIRCLE_MNG_NAV_CIRCLEHOME. It overrides only match and
 * onStartNative, so the permission, sharing and certification checks come from the base class
 * unchanged.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupHomeItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_MNG_NAV_CIRCLEHOME".equals(item_code);
    }

    @Override
    public void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // The group must be non-null here. Only its id is passed, to the same activity that
        // GroupTopicItem opens through startTopic.
        GroupDetailActivity.start(context, group.id);
    }

}
