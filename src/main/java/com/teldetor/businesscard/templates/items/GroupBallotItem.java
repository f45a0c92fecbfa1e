/*
 * Handles the "CIRCLE_BALLOT" code with the base access rule and base sharing. A native start does
 * nothing.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupBallotItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_BALLOT".equals(code);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {

    }

}
