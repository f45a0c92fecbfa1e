/*
 * Turns a view click into a call on the template item that matches the module item's code. The
 * group profile and item are stored at construction and passed through on every click.
 */
package com.teldetor.businesscard.templates.listener;

import android.view.View;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.ModuleFactory;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.items.TemplateItem;

public class OnModuleClickListener implements View.OnClickListener{

    private GroupProfileBean mGroup;
    private ModuleItemEntity mModuleItem;

    public OnModuleClickListener(GroupProfileBean group, ModuleItemEntity item) {
        mGroup = group;
        mModuleItem = item;
    }

    @Override
    public void onClick(View v) {
        if(mModuleItem == null) return;
        // No handler matches an unknown code, so the click is dropped silently.
        TemplateItem item = ModuleFactory.getModuleItem(mModuleItem.getCode());
        if(item != null){
            item.onClick(v.getContext(),mGroup,mModuleItem);
        }
    }
}
