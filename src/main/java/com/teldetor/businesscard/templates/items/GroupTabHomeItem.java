/*
 * Tab entry for CIRCLE_HOME_NAV_HOME. bindData returns a new TemplateFragment for the group,
 * hasAuth returns true, and type() reports 3.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.ui.TemplateFragment;

public class GroupTabHomeItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_HOME_NAV_HOME".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // This bypasses the base permission check, so any role or auth state allows this tab.
        return true;
    }

    @Override
    public int type() {
        // This is the only tab entry in these files whose type() is not 1; the apps, article,
        // live, member and topic tabs all return 1.
        return 3;
    }

    @Override
    public Object bindData(GroupProfileBean group, ModuleItemEntity item) {
        // A fresh TemplateFragment is built per call from group.id, with null as the second
        // argument.
        return TemplateFragment.newInstance(group.id, null);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

}
