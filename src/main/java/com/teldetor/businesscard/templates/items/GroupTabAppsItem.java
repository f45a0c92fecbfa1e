/*
 * Tab entry for CIRCLE_HOME_NAV_APPLICATION. Rather than starting an activity, bindData returns a
 * new GroupAppsFragment for the group. type() reports 1, and hasAuth returns true.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.ui.GroupAppsFragment;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupTabAppsItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_HOME_NAV_APPLICATION".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // This skips the base check entirely, so the tab is allowed whatever the role or auth
        // flags are.
        return true;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public Object bindData(GroupProfileBean group, ModuleItemEntity item) {
        // Each call creates a fresh fragment from the group id, with null as the second argument,
        // so group must be non-null.
        return GroupAppsFragment.newInstance(group.id, null);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
    }

}
