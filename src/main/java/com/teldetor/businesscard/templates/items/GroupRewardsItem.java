/*
 * Template entry for CIRCLE_REWARDS that keeps the base permission check. It returns false from
 * enableShare and true from certificated(), and a tap starts RewardSetingActivity for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.RewardSetingActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupRewardsItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_REWARDS".equals(item_code);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    public boolean certificated() {
        return true;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // The group must be non-null, and its id is the only value passed.
        RewardSetingActivity.start(context, group.id);
    }

}
