/*
 * Handles the "CIRCLE_EYE_SETTING" code with the same 0x20 live-auth bit check and the same
 * SecPrepareEyesActivity launch as the plain eye item. The one difference is that sharing is
 * turned off here.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.zmeyes.ui.SecPrepareEyesActivity;

public class GroupEyeSettingItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_EYE_SETTING".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // Passes only when bit 0x20 of liveAuth is set, for example 0x20 or 0x60, on top of the
        // base role check.
        return super.hasAuth(groupProfile, userRole)
                && (groupProfile.auth.liveAuth & 0x20) == 0x20;
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        SecPrepareEyesActivity.start(context, groupProfile.id, "", true, "");
    }
}
