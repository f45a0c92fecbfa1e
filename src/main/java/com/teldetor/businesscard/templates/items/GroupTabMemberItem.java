/*
 * Tab entry whose bindData returns a MemberListFragment built from the group id. type() reports 1,
 * and hasAuth returns true without consulting the base class.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.member.ui.MemberListFragment;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupTabMemberItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "".equals(item_code);//==>成员
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // This bypasses the base permission check, so any role is allowed once match succeeds.
        return true;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public Object bindData(GroupProfileBean group, ModuleItemEntity item) {
        // Here newInstance gets only the group id, as in GroupTabTopicItem, whereas the apps,
        // article, home and live tabs also pass a null second argument.
        return MemberListFragment.newInstance(group.id);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

}
