/*
 * Template entry for CIRCLE_LANDING_PAGE. It shows when the base check passes and auth.landingPage
 * is 1, and a tap starts MarketPageListActivity with the group id. Sharing is turned off through
 * enableShare.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.market.ui.MarketPageListActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupLandingPageItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_LANDING_PAGE".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // This is an exact match on 1, so any other value, 2 included, hides the entry.
        return super.hasAuth(group, role) && group.auth.landingPage == 1;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        MarketPageListActivity.start(context, group.id);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

}
