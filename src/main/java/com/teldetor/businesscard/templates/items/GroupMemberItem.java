/*
 * Template entry for CIRCLE_MEMBER that keeps the base permission check. A tap starts
 * GroupMemberManagerActivity for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.GroupMemberManagerActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupMemberItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_MEMBER".equals(item_code);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // Only the group id is handed over, and group must be non-null here.
        GroupMemberManagerActivity.start(context, group.id);
    }

}
