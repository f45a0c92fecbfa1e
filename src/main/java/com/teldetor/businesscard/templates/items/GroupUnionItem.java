/*
 * Defines the template item for the group-union entry, matched by the "CIRCLE_MAIN_GROUP" flag.
 * Visibility and click handling check the same two conditions. Union bit 1 plus role 0 opens the
 * native union screen. Union bit 2 with unionState 1 and role 0 opens the group's union URL in the
 * in-app browser with sharing off. Otherwise the click falls back to the base redirect handling.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;
import android.content.Intent;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.union.ui.GroupUnionActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupUnionItem extends TemplateItem.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MAIN_GROUP".equals(flag);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group,int role) {
        // super.hasAuth runs first, so a null group or basic returns false before group.auth is
        // read. Example: unionAuth 2, unionState 1, role 0 gives true through the second clause;
        // unionAuth 2 with unionState 0 gives false.
        return super.hasAuth(group,role) && ((group.auth.unionAuth & 1) == 1 && group.basic.role == 0 ||
                (group.auth.unionAuth & 2) == 2 && group.auth.unionState == 1 && group.basic.role == 0);
    }

    @Override
    public void onClick(Context context, GroupProfileBean group, ModuleItemEntity mItem) {
        // This must test the same conditions as hasAuth, in the same order. When both bits are set
        // (unionAuth 3), the native screen wins over the web page.
        if((group.auth.unionAuth & 1) == 1 && group.basic.role == 0){
            GroupUnionActivity.startGroupUnion(context,group.id);
        }else if((group.auth.unionAuth & 2) == 2 && group.auth.unionState == 1 && group.basic.role == 0) {
            // The "isshowshare" extra is false, matching enableShare() below.
            context.startActivity(new Intent(context, OutWeb.class).putExtra("extra_url", group.auth.unionUrl).putExtra("isshowshare",false));
        }else{
            super.onClick(context, group, mItem);
        }
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

    @Override
    public boolean certificated() {
        return true;
    }
}
