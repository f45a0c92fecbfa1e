/*
 * Handles the "CIRCLE_EYE" code. Access needs the base role check plus one bit of the profile's
 * live-auth flags, and a native start opens SecPrepareEyesActivity for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.zmeyes.ui.SecPrepareEyesActivity;

public class GroupEyeItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_EYE".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // Tests bit 0x20 only. For example, liveAuth 0x21 gives 0x21 & 0x20 = 0x20 and passes,
        // while 0x1F gives 0 and fails.
        return super.hasAuth(groupProfile, userRole)
                && (groupProfile.auth.liveAuth & 0x20) == 0x20;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        SecPrepareEyesActivity.start(context, groupProfile.id, "", true, "");
    }
}
