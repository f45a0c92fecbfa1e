/*
 * Tab entry for CIRCLE_HOME_NAV_LIVE. bindData returns a new LiveListFragment for the group
 * instead of an activity being started. type() reports 1, and hasAuth returns true.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.main.ui.LiveListFragment;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupTabLiveItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_HOME_NAV_LIVE".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // This skips the base check, so neither role nor auth flags can hide this tab.
        return true;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public Object bindData(GroupProfileBean group, ModuleItemEntity item) {
        // Each call builds a new fragment from group.id with null as the second argument, so group
        // must be non-null.
        return LiveListFragment.newInstance(group.id, null);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

}
