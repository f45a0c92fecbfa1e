/*
 * Template entry for CIRCLE_TAG that keeps the base permission check. A tap starts MyLabelActivity
 * for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.label.ui.MyLabelActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupTagItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_TAG".equals(item_code);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // The group must be non-null, since only its id is read and passed.
        MyLabelActivity.start(context, group.id);
    }

}
