/*
 * Tab entry for CIRCLE_HOME_NAV_DYNAMIC. bindData returns a new TopicListFragmentV2 for the group,
 * type() reports 1, and hasAuth returns true.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.topic.ui.TopicListFragmentV2;

public class GroupTabTopicItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_HOME_NAV_DYNAMIC".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // This skips the base check, so no role or auth flag can hide this tab.
        return true;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public Object bindData(GroupProfileBean group, ModuleItemEntity item) {
        // Only the group id is passed, and a new fragment is created on every call, so group must
        // be non-null.
        return TopicListFragmentV2.newInstance(group.id);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

}
