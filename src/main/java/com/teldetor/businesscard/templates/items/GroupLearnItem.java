/*
 * Template entry for item code CIRCLE_GUIDE. It keeps the base permission check unchanged and
 * changes only enableShare, which returns false for this entry.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupLearnItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_GUIDE".equals(item_code);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
    }

}
