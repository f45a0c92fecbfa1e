/*
 * Template entry for CIRCLE_DYNAMIC that keeps the base permission check. A tap opens
 * GroupDetailActivity through startTopic instead of start.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupTopicItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_DYNAMIC".equals(item_code);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // This is the same activity GroupHomeItem opens, but entered through startTopic with only
        // the group id.
        GroupDetailActivity.startTopic(context, group.id);
    }

}
