/*
 * Handles the "CIRCLE_EXTENSION" code with sharing turned off. Both the access check and the
 * launch URL come from stored preferences rather than from the group profile. A native start opens
 * OutWeb on the stored promoter URL with its share option off.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;
import android.content.Intent;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupExtensionItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_EXTENSION".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // The promoter flag is read from App.appLike and defaults to false when it was never
        // stored, so the item stays hidden until the flag is set.
        return super.hasAuth(groupProfile, userRole) && PreferencesUtils.getBoolean(App.appLike, "my_center_is_promoter", false);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        // The URL comes from a different preference key than the flag checked in hasAuth, and the
        // group profile is not used at all.
        String url = PreferencesUtils.getString(context, "my_center_agent_promoter_url");
        // Builds the OutWeb intent directly from context, passing "extra_url" and "isshowshare"
        // set to false.
        context.startActivity(new Intent(context, OutWeb.class)
                .putExtra("extra_url", url)
                .putExtra("isshowshare", false));
    }

}
